/*
 * A row of four category slots, each with a logo, a name and a clickable layout. initData inflates
 * home_page_category_view, binds the twelve annotated fields and collects them into three parallel
 * lists, so index i refers to the same slot in each list. setCategories hides all four slots, then
 * fills and reveals one slot per category in list order. Each filled slot loads its image, shows
 * the title, and opens CategoryListActivity with that category's id and title when clicked.
 */
package com.ant.flashpurchase.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.CategoryListActivity;
import com.ant.flashpurchase.models.metamodel.Category;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类的布局
 */

public class HomePageCategoryView extends LinearLayout  {
    @Bind(R.id.logo1)
    ImageView logo1;
    @Bind(R.id.name1)
    TextView name1;
    @Bind(R.id.layout1)
    LinearLayout layout1;

    @Bind(R.id.logo2)
    ImageView logo2;
    @Bind(R.id.name2)
    TextView name2;
    @Bind(R.id.layout2)
    LinearLayout layout2;

    @Bind(R.id.logo3)
    ImageView logo3;
    @Bind(R.id.name3)
    TextView name3;
    @Bind(R.id.layout3)
    LinearLayout layout3;

    @Bind(R.id.logo4)
    ImageView logo4;
    @Bind(R.id.name4)
    TextView name4;
    @Bind(R.id.layout4)
    LinearLayout layout4;

    /**
     * These are parallel lists of size four: entry i of each list belongs to slot i+1.
     */
    private List<LinearLayout> linearLayouts;
    private List<ImageView> imageViews;
    private List<TextView> textViews;

    public HomePageCategoryView(Context context) {
        this(context, null);
    }

    public HomePageCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private List<Category> categories;
    /**
     * Both constructors call this. The lists are built from the bound fields, so binding has to
     * happen before the add calls, or the lists would hold nulls.
     */
    private void initData(){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.home_page_category_view, this);
        // inflate returns this view when a root is given, so the binding fills this instance's
        // fields.
        ButterKnife.bind(rootView);

        linearLayouts = new ArrayList<>();
        imageViews = new ArrayList<>();
        textViews = new ArrayList<>();

        linearLayouts.add(layout1);
        linearLayouts.add(layout2);
        linearLayouts.add(layout3);
        linearLayouts.add(layout4);

        imageViews.add(logo1);
        imageViews.add(logo2);
        imageViews.add(logo3);
        imageViews.add(logo4);

        textViews.add(name1);
        textViews.add(name2);
        textViews.add(name3);
        textViews.add(name4);



    }

    /**
     * Categories fill the slots in order, and at most four are supported because the slot lists
     * have four entries. A fifth category would index past the end. A null list throws when its
     * size is read, and that happens after every slot has already been hidden.
     */
    public void setCategories(List<Category> categories, String img_server) {
        this.categories = categories;

        // Every slot is reset to INVISIBLE first, so slots left over from a longer earlier list do
        // not stay visible. INVISIBLE rather than GONE keeps each slot's space in the row.
        for (int i = 0; i < linearLayouts.size(); i++) {
            linearLayouts.get(i).setVisibility(INVISIBLE);
        }

        // For example, with two categories slots 1 and 2 become visible and slots 3 and 4 stay
        // invisible.
        for (int i = 0; i < categories.size(); i++) {
            linearLayouts.get(i).setVisibility(VISIBLE);
            final Category category = categories.get(i);

            // The image address is img_server followed directly by image_url, with nothing added
            // between them.
            ImageLoader.getInstance().displayImage(img_server + category.image_url, imageViews.get(i));
            textViews.get(i).setText(category.title);
            // Each listener captures its own category, so the intent carries that slot's category id
            // and title.
            linearLayouts.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), CategoryListActivity.class);
                    intent.putExtra("category_id", category.id);
                    intent.putExtra("toolbar_title", category.title);
                    getContext().startActivity(intent);
                }
            });
        }


    }
}
