/*
 * Shows a list of posts, each with a user, a comment, a price, a goods link and one to three
 * images. A row layout is chosen by how many images a post carries, and one extra trailing slot
 * holds either a loading footer or an empty view. getItemViewType maps each position to a type,
 * onCreateViewHolder inflates the matching layout and ViewHolder binds its views. onBindViewHolder
 * then sizes the images from the screen width, loads them through Universal Image Loader and wires
 * the click handlers. Tapping an image sends the position, size and address of every image in the
 * post to a gallery screen; binding the last slot past ten posts asks the listener for more data.
 */
package com.ant.flashpurchase.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.GoodsDetailActivity;
import com.ant.flashpurchase.activity.MaterialGalleryActivity;
import com.ant.flashpurchase.models.ImageSize;
import com.ant.flashpurchase.models.metamodel.ScreenList;
import com.ant.flashpurchase.utils.DisplayImageOptionsUtil;
import com.ant.flashpurchase.utils.StringUtils;
import com.ant.flashpurchase.utils.Utils;
import com.ant.flashpurchase.widget.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScreenListAdapter extends RecyclerView.Adapter<ScreenListAdapter.ViewHolder> {
    private static final String TAG = ScreenListAdapter.class.getSimpleName();
    /**
     * Type ids 1 to 3 equal the number of images a row shows, which lets getItemViewType return an
     * image count directly as a type. 0 doubles as the result for a post with no images.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM_ONE = 1;
    private static final int TYPE_ITEM_TWO = 2;
    private static final int TYPE_ITEM_THREE = 3;
    private static final int TYPE_FOOTER = 4; // 尾部View
    /**
     * The ratio 720:405 is exactly 16:9, and every row takes its image height from the screen
     * width with it.
     */
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    private Activity mActivity;
    /**
     * Stored by reference, so bind reads the caller's list as it is at that moment, and position i
     * of the adapter is entry i of this list.
     */
    private List<ScreenList> mList;
    /**
     * Prefix joined in front of every relative image path from the models, and also forwarded to
     * the gallery screen.
     */
    private String mImgServer;
    private ScreenListListener screenListListener;
    /**
     * Read once in the constructor, so later changes in screen width are not reflected in row
     * sizes.
     */
    private int screenWidth;

    /**
     * When true, the last slot shows the empty layout instead of the loading footer.
     */
    private boolean isHiddenProgress = false;

    /**
     * Invoked from onBindViewHolder when the last slot is bound while the list holds at least ten
     * posts.
     */
    public interface ScreenListListener {
        void onLoadMore();
    }

    /**
     * Needs to be set before ten or more posts are shown, because the load-more check calls it
     * without testing for null.
     */
    public void setScreenListListener(ScreenListListener screenListListener) {
        this.screenListListener = screenListListener;
    }

    public ScreenListAdapter(Activity activity, List<ScreenList> list, String img_server) {
        mActivity = activity;
        mList = list;
        mImgServer = img_server;
        // Pixel width used for every image size computed in onBindViewHolder.
        screenWidth = Utils.getScreenWidth(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Footer and empty holders get no field binding in ViewHolder, and onBindViewHolder has no
        // case for them.
        switch (viewType) {
            case TYPE_ITEM_ONE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_list_one, parent, false);
                break;
            case TYPE_ITEM_TWO:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_list_two, parent, false);
                break;
            case TYPE_ITEM_THREE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_screen_list_three, parent, false);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_foot_view, parent, false);
                break;
            case TYPE_EMPTY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_layout, parent, false);
                break;
        }
        // The type is passed along because the holder decides from it which views to look up.
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled across positions, so every bind resets layout params, visibility
        // and listeners instead of relying on earlier state.
        switch (getItemViewType(position)) {
            case TYPE_ITEM_ONE:
                // Multiplying before dividing keeps integer precision. On a 1080-pixel screen this
                // gives 1080 * 405 / 720 = 607, since 607.5 is truncated.
                final int heightOne = screenWidth * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                // The cast requires image1's parent in this layout to be a LinearLayout. The
                // params are edited in place and set back so the view lays out again.
                LinearLayout.LayoutParams params_one = (LinearLayout.LayoutParams) holder.image1.getLayoutParams();
                params_one.width = screenWidth;
                params_one.height = heightOne;
                holder.image1.setLayoutParams(params_one);
                // Model index equals adapter position because the extra slot sits after the list,
                // not before it.
                final ScreenList model1 = mList.get(position);
                // image_list has an entry at index 0 here, because getItemViewType picks this type
                // only when the list size is exactly 1.
                ImageLoader.getInstance().displayImage(mImgServer + model1.image_list.get(0).media_url, holder.image1, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                if (TextUtils.isEmpty(model1.content)) {
                    // INVISIBLE keeps the comment's space in the layout. The else branch restores
                    // visibility on recycled holders that had hidden it.
                    holder.comment.setVisibility(View.INVISIBLE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText(model1.content);
                }
                holder.price.setText("￥" + model1.now_price);
                // create_time must hold a whole number as text; anything else makes parseLong
                // throw during bind.
                holder.commentTime.setText(StringUtils.convertTimeToFormat(Long.parseLong(model1.create_time)));
                holder.nickName.setText(model1.nick_name);
                holder.goodsName.setText(model1.title);
                // The avatar uses the loader's default options, while the content and goods images
                // get the coloured-background options.
                ImageLoader.getInstance().displayImage(mImgServer + model1.head_url, holder.headIcon);
                ImageLoader.getInstance().displayImage(mImgServer + model1.image_url, holder.goodsIcon, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                // Each bind replaces the listener, capturing this position's model, so a recycled
                // holder does not open the previous post.
                holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        // Only the item id reaches the detail screen, under the key id.
                        intent.putExtra("id", model1.item_id);
                        mActivity.startActivity(intent);
                    }
                });
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because the
                        // row may have scrolled since it was bound.
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        ImageSize imageSize = new ImageSize();
                        imageSize.point = new Point(location[0], location[1]);
                        imageSize.width = screenWidth;
                        imageSize.height = heightOne;
                        imageSize.image_url = mImgServer + model1.image_list.get(0).media_url;
                        imageSizes.add(imageSize);
                        // Index 0 tells the gallery which entry of the one-element list was
                        // tapped.
                        jumpToGallery(0, imageSizes, model1.content);
                    }
                });
                break;
            case TYPE_ITEM_TWO:
                // Two columns share the width minus a 2dp gap. If 2dp converts to 6 px on a
                // 1080-pixel screen, each column is (1080 - 6) / 2 = 537 px, and both are as tall
                // as the single image of type one.
                final int currentWidth2 = (screenWidth - Utils.convertDpToPixel(mActivity, 2)) / 2;
                final int currentHeight2 = screenWidth * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                LinearLayout.LayoutParams params_two1 = (LinearLayout.LayoutParams) holder.image1.getLayoutParams();
                params_two1.width = currentWidth2;
                params_two1.height = currentHeight2;
                holder.image1.setLayoutParams(params_two1);
                LinearLayout.LayoutParams params_two2 = (LinearLayout.LayoutParams) holder.image2.getLayoutParams();
                params_two2.width = currentWidth2;
                params_two2.height = currentHeight2;
                holder.image2.setLayoutParams(params_two2);
                final ScreenList model2 = mList.get(position);
                ImageLoader.getInstance().displayImage(mImgServer + model2.image_list.get(0).media_url, holder.image1, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                // Index 1 exists because this type is picked only for exactly two images.
                ImageLoader.getInstance().displayImage(mImgServer + model2.image_list.get(1).media_url, holder.image2, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                holder.price.setText("￥" + model2.now_price);
                if (TextUtils.isEmpty(model2.content)) {
                    holder.comment.setVisibility(View.INVISIBLE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText(model2.content);
                }
                holder.commentTime.setText(StringUtils.convertTimeToFormat(Long.parseLong(model2.create_time)));
                holder.nickName.setText(model2.nick_name);
                holder.goodsName.setText(model2.title);
                ImageLoader.getInstance().displayImage(mImgServer + model2.head_url, holder.headIcon);
                ImageLoader.getInstance().displayImage(mImgServer + model2.image_url, holder.goodsIcon, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("id", model2.item_id);
                        mActivity.startActivity(intent);
                    }
                });
                // Both image handlers build the same two-entry list in display order. Only the
                // index passed to jumpToGallery differs: 0 here, 1 for image2.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ImageSize imageSize1 = new ImageSize();
                        imageSize1.point = new Point(location[0], location[1]);
                        imageSize1.width = currentWidth2;
                        imageSize1.height = currentHeight2;
                        imageSize1.image_url = mImgServer + model2.image_list.get(0).media_url;

                        int[] location1 = new int[2];
                        holder.image2.getLocationOnScreen(location1);
                        ImageSize imageSize2 = new ImageSize();
                        imageSize2.point = new Point(location1[0], location1[1]);
                        imageSize2.width = currentWidth2;
                        imageSize2.height = currentHeight2;
                        imageSize2.image_url = mImgServer + model2.image_list.get(1).media_url;

                        imageSizes.add(imageSize1);
                        imageSizes.add(imageSize2);
                        jumpToGallery(0, imageSizes, model2.content);
                    }
                });
                // Same list as the image1 handler, so the gallery can page between both images and
                // start on the second.
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ImageSize imageSize1 = new ImageSize();
                        imageSize1.point = new Point(location[0], location[1]);
                        imageSize1.width = currentWidth2;
                        imageSize1.height = currentHeight2;
                        imageSize1.image_url = mImgServer + model2.image_list.get(0).media_url;

                        int[] location1 = new int[2];
                        holder.image2.getLocationOnScreen(location1);
                        ImageSize imageSize2 = new ImageSize();
                        imageSize2.point = new Point(location1[0], location1[1]);
                        imageSize2.width = currentWidth2;
                        imageSize2.height = currentHeight2;
                        imageSize2.image_url = mImgServer + model2.image_list.get(1).media_url;

                        imageSizes.add(imageSize1);
                        imageSizes.add(imageSize2);
                        jumpToGallery(1, imageSizes, model2.content);
                    }
                });
                break;
            case TYPE_ITEM_THREE:
                // Same column width as type two; image1 stays full row height.
                final int currentWidth3 = (screenWidth - Utils.convertDpToPixel(mActivity, 2)) / 2;
                final int currentHeight3 = screenWidth * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
                // The second and third images share the tall height minus a 2dp gap. With 607 and
                // a 6 px gap, (607 - 6) / 2 = 300, so the two short heights plus the gap come
                // within a pixel of the tall one.
                final int shortHeight3 = (currentHeight3 - Utils.convertDpToPixel(mActivity, 2)) / 2;
                LinearLayout.LayoutParams params_three1 = (LinearLayout.LayoutParams) holder.image1.getLayoutParams();
                params_three1.width = currentWidth3;
                params_three1.height = currentHeight3;
                holder.image1.setLayoutParams(params_three1);
                LinearLayout.LayoutParams params_three2 = (LinearLayout.LayoutParams) holder.image2.getLayoutParams();
                params_three2.width = currentWidth3;
                params_three2.height = shortHeight3;
                holder.image2.setLayoutParams(params_three2);
                LinearLayout.LayoutParams params_three3 = (LinearLayout.LayoutParams) holder.image3.getLayoutParams();
                params_three3.width = currentWidth3;
                params_three3.height = shortHeight3;
                holder.image3.setLayoutParams(params_three3);
                final ScreenList model3 = mList.get(position);
                // Only indexes 0 to 2 are used. A post with more than three images is mapped to
                // this type, and its extra images appear neither in the row nor in the gallery
                // list.
                ImageLoader.getInstance().displayImage(mImgServer + model3.image_list.get(0).media_url, holder.image1, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                ImageLoader.getInstance().displayImage(mImgServer + model3.image_list.get(1).media_url, holder.image2, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                ImageLoader.getInstance().displayImage(mImgServer + model3.image_list.get(2).media_url, holder.image3, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                holder.price.setText("￥" + model3.now_price);
                if (TextUtils.isEmpty(model3.content)) {
                    holder.comment.setVisibility(View.INVISIBLE);
                } else {
                    holder.comment.setVisibility(View.VISIBLE);
                    holder.comment.setText(model3.content);
                }
                holder.commentTime.setText(StringUtils.convertTimeToFormat(Long.parseLong(model3.create_time)));
                holder.nickName.setText(model3.nick_name);
                holder.goodsName.setText(model3.title);
                ImageLoader.getInstance().displayImage(mImgServer + model3.head_url, holder.headIcon);
                ImageLoader.getInstance().displayImage(mImgServer + model3.image_url, holder.goodsIcon, DisplayImageOptionsUtil.getColorBgDrawableOptions(mActivity));
                holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        intent.putExtra("id", model3.item_id);
                        mActivity.startActivity(intent);
                    }
                });
                // All three handlers send the same three-entry list, image1 with the tall size and
                // the other two with the short size. The index passed is 0, 1 or 2 for the tapped
                // image.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ImageSize imageSize1 = new ImageSize();
                        imageSize1.point = new Point(location[0], location[1]);
                        imageSize1.width = currentWidth3;
                        imageSize1.height = currentHeight3;
                        imageSize1.image_url = mImgServer + model3.image_list.get(0).media_url;

                        int[] location1 = new int[2];
                        holder.image2.getLocationOnScreen(location1);
                        ImageSize imageSize2 = new ImageSize();
                        imageSize2.point = new Point(location1[0], location1[1]);
                        imageSize2.width = currentWidth3;
                        imageSize2.height = shortHeight3;
                        imageSize2.image_url = mImgServer + model3.image_list.get(1).media_url;

                        int[] location2 = new int[2];
                        holder.image3.getLocationOnScreen(location2);
                        ImageSize imageSize3 = new ImageSize();
                        imageSize3.point = new Point(location2[0], location2[1]);
                        imageSize3.width = currentWidth3;
                        imageSize3.height = shortHeight3;
                        imageSize3.image_url = mImgServer + model3.image_list.get(2).media_url;

                        imageSizes.add(imageSize1);
                        imageSizes.add(imageSize2);
                        imageSizes.add(imageSize3);
                        jumpToGallery(0, imageSizes, model3.content);
                    }
                });
                // Starts the gallery at the second entry.
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ImageSize imageSize1 = new ImageSize();
                        imageSize1.point = new Point(location[0], location[1]);
                        imageSize1.width = currentWidth3;
                        imageSize1.height = currentHeight3;
                        imageSize1.image_url = mImgServer + model3.image_list.get(0).media_url;

                        int[] location1 = new int[2];
                        holder.image2.getLocationOnScreen(location1);
                        ImageSize imageSize2 = new ImageSize();
                        imageSize2.point = new Point(location1[0], location1[1]);
                        imageSize2.width = currentWidth3;
                        imageSize2.height = shortHeight3;
                        imageSize2.image_url = mImgServer + model3.image_list.get(1).media_url;

                        int[] location2 = new int[2];
                        holder.image3.getLocationOnScreen(location2);
                        ImageSize imageSize3 = new ImageSize();
                        imageSize3.point = new Point(location2[0], location2[1]);
                        imageSize3.width = currentWidth3;
                        imageSize3.height = shortHeight3;
                        imageSize3.image_url = mImgServer + model3.image_list.get(2).media_url;

                        imageSizes.add(imageSize1);
                        imageSizes.add(imageSize2);
                        imageSizes.add(imageSize3);
                        jumpToGallery(1, imageSizes, model3.content);
                    }
                });
                // Starts the gallery at the third entry.
                holder.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageSize> imageSizes = new ArrayList<>();
                        int[] location = new int[2];
                        holder.image1.getLocationOnScreen(location);
                        ImageSize imageSize1 = new ImageSize();
                        imageSize1.point = new Point(location[0], location[1]);
                        imageSize1.width = currentWidth3;
                        imageSize1.height = currentHeight3;
                        imageSize1.image_url = mImgServer + model3.image_list.get(0).media_url;

                        int[] location1 = new int[2];
                        holder.image2.getLocationOnScreen(location1);
                        ImageSize imageSize2 = new ImageSize();
                        imageSize2.point = new Point(location1[0], location1[1]);
                        imageSize2.width = currentWidth3;
                        imageSize2.height = shortHeight3;
                        imageSize2.image_url = mImgServer + model3.image_list.get(1).media_url;

                        int[] location2 = new int[2];
                        holder.image3.getLocationOnScreen(location2);
                        ImageSize imageSize3 = new ImageSize();
                        imageSize3.point = new Point(location2[0], location2[1]);
                        imageSize3.width = currentWidth3;
                        imageSize3.height = shortHeight3;
                        imageSize3.image_url = mImgServer + model3.image_list.get(2).media_url;

                        imageSizes.add(imageSize1);
                        imageSizes.add(imageSize2);
                        imageSizes.add(imageSize3);
                        jumpToGallery(2, imageSizes, model3.content);
                    }
                });
                break;
        }
        // Runs for every view type, including footer and empty, whenever the last slot is bound.
        // With 10 posts the count is 11 and the call fires; with 9 posts the count is 10 and it
        // does not. It fires again each time that slot is rebound, even after dismissLoading has
        // switched it to the empty layout.
        if (position + 1 == getItemCount() && getItemCount() > 10) {
            screenListListener.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        // One slot beyond the list always exists for the footer or empty view, so an empty list
        // still reports 1.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A count of 1 means the list is empty, so its only slot shows the empty layout.
        if (getItemCount() == 1) {
            type = TYPE_EMPTY;
        } else if (position + 1 == getItemCount()) {
            if (isHiddenProgress) {
                type = TYPE_EMPTY;
            } else {
                type = TYPE_FOOTER;
            }
        } else {
            // The image count becomes the type. 1, 2 or 3 images pick the matching layout, 5
            // images clamp to TYPE_ITEM_THREE, and 0 images give TYPE_EMPTY, which shows the empty
            // layout and binds no post data.
            type = mList.get(position).image_list.size() > 3 ? TYPE_ITEM_THREE : mList.get(position).image_list.size();
        }
        return type;
    }

    /**
     * Only flips the flag and notifies nothing itself, so the footer changes the next time the
     * last slot is bound.
     */
    public void dismissLoading() {
        isHiddenProgress = true;
    }

    /**
     * Restores the loading footer for the last slot, again taking effect only on its next bind.
     */
    public void showLoading() {
        isHiddenProgress = false;
    }


    /**
     * Carries every view a row might have. Holders for the footer and empty layouts leave all of
     * them null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.head_icon)
        CircleImageView headIcon;
        @Bind(R.id.nick_name)
        TextView nickName;
        @Bind(R.id.image1)
        ImageView image1;
        /**
         * Not bound through ButterKnife. The constructor looks these up by id only for the two-
         * and three-image types, so they stay null for type one.
         */
        ImageView image2;
        ImageView image3;

        @Bind(R.id.goods_icon)
        ImageView goodsIcon;
        @Bind(R.id.goods_name)
        TextView goodsName;
        @Bind(R.id.goods_layout)
        LinearLayout goodsLayout;
        @Bind(R.id.comment)
        TextView comment;
        @Bind(R.id.comment_time)
        TextView commentTime;
        @Bind(R.id.price)
        TextView price;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Only the three item types are bound. Footer and empty holders skip binding, so their
            // fields stay null.
            switch (viewType) {
                case TYPE_ITEM_ONE:
                    ButterKnife.bind(this, itemView);
                    break;
                case TYPE_ITEM_TWO:
                    ButterKnife.bind(this, itemView);
                    // Looked up after the annotated fields, and only where the layout is expected
                    // to carry a second image.
                    image2 = (ImageView) itemView.findViewById(R.id.image2);
                    break;
                case TYPE_ITEM_THREE:
                    ButterKnife.bind(this, itemView);
                    image2 = (ImageView) itemView.findViewById(R.id.image2);
                    // The third image exists only for the three-image type.
                    image3 = (ImageView) itemView.findViewById(R.id.image3);
                    break;
            }

        }
    }

    /**
     * Passes everything the gallery needs through extras: the image list serialized by Gson as a
     * JSON array under point_list, the post text, the image prefix, and the tapped index as
     * product_position.
     */
    private void jumpToGallery(int position, ArrayList<ImageSize> imageSizes, String content) {
        Intent intent = new Intent(mActivity, MaterialGalleryActivity.class);
        intent.putExtra("point_list", new Gson().toJson(imageSizes));
        intent.putExtra("content", content);
        intent.putExtra("image_server", mImgServer);
        intent.putExtra("product_position", position);
        mActivity.startActivity(intent);
    }

}
