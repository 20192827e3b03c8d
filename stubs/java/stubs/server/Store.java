/*
 * Stand-in backend for the app's /Ant/Home/... calls: the in-memory state and the work done
 * by each of the 32 calls. StubServer does the HTTP side and hands every call here; the data types
 * are in Model. The state is seeded from the class-path file seed.json (stubs/resources/seed.json)
 * and lives as long as this instance; every answer is computed from it. Field names and shapes
 * follow the app's models.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.server.Model.*;

final class Store {

    /** One resolved line of item_json. */
    private static final class Line {
        Goods goods;
        Sku sku;
        int num;

        BigDecimal unit() {
            return sku != null ? sku.price : goods.nowPrice;
        }
    }

    // ---------------------------------------------------------------- state

    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter CODE_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private String serviceTel = "";
    private final Map<String, City> cities = new LinkedHashMap<>();
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Sku> skuById = new HashMap<>();
    private final Map<String, Sku> skuByHash = new HashMap<>();
    private final List<Banner> topBanners = new ArrayList<>();
    private final List<Banner> bottomBanners = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> pending verify code
    private final List<Order> orders = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<ServiceRequest> services = new ArrayList<>();
    private final List<String[]> anonymousFeedback = new ArrayList<>();
    /** Images that the app uploaded, by path under /Uploads/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Image paths named by the seed, served as placeholders. */
    private final Set<String> seededImages = new HashSet<>();
    private long nextUserId, nextAddressId, nextOrderId, nextCommentId, nextServiceId, nextUploadId = 1;
    private long nextSuperCode = 1;

    // ---------------------------------------------------------------- seed

    /** Reads seed.json from the class path, or from stubs/resources/ under the working directory. */
    static Store fromSeed() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in != null) {
                return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        Path file = Paths.get("stubs", "resources", "seed.json");
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("seed.json is neither on the class path nor at " + file.toAbsolutePath(), e);
        }
    }

    Store(JsonObject seed) {
        serviceTel = text(seed, "service_tel");
        for (JsonElement e : arr(seed, "cities")) {
            JsonObject o = e.getAsJsonObject();
            City c = new City();
            c.id = text(o, "id");
            c.title = text(o, "title");
            cities.put(c.id, c);
        }
        for (JsonElement e : arr(seed, "categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = text(o, "id");
            c.title = text(o, "title");
            c.imageUrl = image(text(o, "image_url"));
            categories.put(c.id, c);
        }
        Map<String, Option> optionById = new HashMap<>();
        for (JsonElement e : arr(seed, "goods")) {
            JsonObject o = e.getAsJsonObject();
            Goods g = new Goods();
            g.id = text(o, "id");
            g.categoryId = text(o, "category_id");
            g.cityId = text(o, "city_id");
            g.title = text(o, "title");
            g.detail = text(o, "detail");
            g.price = money(text(o, "price"));
            g.nowPrice = money(text(o, "now_price"));
            g.postPrice = money(text(o, "post_price"));
            g.createTime = o.get("create_time").getAsLong();
            g.imageUrl = image(text(o, "image_url"));
            for (JsonElement i : arr(o, "images")) {
                g.images.add(image(i.getAsString()));
            }
            if (!categories.containsKey(g.categoryId) || !cities.containsKey(g.cityId)) {
                throw new IllegalStateException("seed goods " + g.id + ": unknown category or city");
            }
            for (JsonElement ge : arr(o, "group")) {
                JsonObject go = ge.getAsJsonObject();
                Group gr = new Group();
                gr.id = String.valueOf(Integer.parseInt(text(go, "id")));
                gr.title = text(go, "title");
                for (JsonElement ae : arr(go, "attribute")) {
                    Option op = new Option();
                    op.id = String.valueOf(Integer.parseInt(text(ae.getAsJsonObject(), "id")));
                    op.title = text(ae.getAsJsonObject(), "title");
                    op.group = gr;
                    if (optionById.put(op.id, op) != null) {
                        throw new IllegalStateException("seed option id " + op.id + " is not unique");
                    }
                    gr.options.add(op);
                }
                g.groups.add(gr);
            }
            g.groups.sort(Comparator.comparingInt(gr -> Integer.parseInt(gr.id)));
            for (JsonElement se : arr(o, "sku")) {
                JsonObject so = se.getAsJsonObject();
                Sku s = new Sku();
                s.id = text(so, "id");
                s.goods = g;
                s.price = money(text(so, "price"));
                s.stock = so.has("stock") ? so.get("stock").getAsInt() : 0;
                Map<Group, Option> chosen = new HashMap<>();
                for (JsonElement ae : arr(so, "attribute")) {
                    Option op = optionById.get(ae.getAsString());
                    if (op == null || !g.groups.contains(op.group) || chosen.put(op.group, op) != null) {
                        throw new IllegalStateException("seed sku " + s.id + ": bad option " + ae.getAsString());
                    }
                }
                if (chosen.size() != g.groups.size()) {
                    throw new IllegalStateException("seed sku " + s.id + " must pick one option of each group");
                }
                for (Group gr : g.groups) {
                    s.options.add(chosen.get(gr));
                }
                s.hash = md5(selectionJson(s.options));
                if (skuById.put(s.id, s) != null || skuByHash.put(s.hash, s) != null || "0".equals(s.id)) {
                    throw new IllegalStateException("seed sku " + s.id + " is not unique");
                }
                g.skus.add(s);
            }
            goods.put(g.id, g);
        }
        JsonObject banners = seed.getAsJsonObject("banners");
        readBanners(arr(banners, "top"), topBanners);
        readBanners(arr(banners, "bottom"), bottomBanners);
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = text(o, "id");
            u.phone = text(o, "phone");
            u.nick = text(o, "nick_name");
            u.head = text(o, "head_url").isEmpty() ? "" : image(text(o, "head_url"));
            u.gold = text(o, "gold").isEmpty() ? "0" : text(o, "gold");
            for (JsonElement a : arr(o, "addresses")) {
                JsonObject ao = a.getAsJsonObject();
                Address ad = new Address();
                ad.id = text(ao, "id");
                ad.name = text(ao, "name");
                ad.phone = text(ao, "phone");
                ad.address = text(ao, "address");
                u.addresses.add(ad);
                nextAddressId = Math.max(nextAddressId, Long.parseLong(ad.id));
            }
            for (JsonElement f : arr(o, "favorites")) {
                u.favorites.add(goodsById(f.getAsString()).id);
            }
            for (JsonElement h : arr(o, "history")) {
                u.history.add(goodsById(h.getAsString()).id);
            }
            for (JsonElement c : arr(o, "cart")) {
                JsonObject co = c.getAsJsonObject();
                Line line = resolve(text(co, "item_id"), text(co, "attribute_id"), text(co, "item_num"));
                CartLine cl = new CartLine();
                cl.itemId = line.goods.id;
                cl.skuId = line.sku == null ? "0" : line.sku.id;
                cl.num = line.num;
                u.cart.add(cl);
            }
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, Long.parseLong(u.id));
        }
        for (JsonElement e : arr(seed, "orders")) {
            JsonObject o = e.getAsJsonObject();
            User u = userById(text(o, "user_id"));
            Address ad = addressOf(u, text(o, "address_id"));
            Line line = resolve(text(o, "item_id"), text(o, "attribute_id"), text(o, "item_num"));
            long created = o.get("create_time").getAsLong();
            Order ord = newOrder(u, line, ad, created, nextSuperCode(created), text(o, "time"),
                    text(o, "pay_way"), text(o, "invoice"), text(o, "remark"));
            ord.id = text(o, "id");
            ord.code = orderCode(ord.createTime, ord.id);
            ord.status = text(o, "status");
            ord.deliveryCompany = text(o, "delivery_company");
            ord.deliveryCode = text(o, "delivery_code");
            nextOrderId = Math.max(nextOrderId, Long.parseLong(ord.id));
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = String.valueOf(++nextCommentId);
            c.userId = userById(text(o, "user_id")).id;
            c.itemId = goodsById(text(o, "item_id")).id;
            c.orderId = text(o, "order_id");
            c.score = o.get("score").getAsInt();
            c.content = text(o, "content");
            c.createTime = o.get("create_time").getAsLong();
            for (JsonElement i : arr(o, "images")) {
                c.images.add(image(i.getAsString()));
            }
            comments.add(c);
        }
        for (JsonElement e : arr(seed, "services")) {
            JsonObject o = e.getAsJsonObject();
            ServiceRequest s = new ServiceRequest();
            s.id = String.valueOf(++nextServiceId);
            s.userId = userById(text(o, "user_id")).id;
            for (Order ord : orders) {
                if (ord.id.equals(text(o, "order_id")) && ord.userId.equals(s.userId)) {
                    s.orderId = ord.id;
                    s.itemId = ord.itemId;
                    s.title = ord.title;
                    s.attribute = ord.attribute;
                }
            }
            if (s.orderId == null) {
                throw new IllegalStateException("seed service " + s.id + ": unknown order");
            }
            s.service = text(o, "service");
            s.num = o.get("item_num").getAsInt();
            s.remark = text(o, "remark");
            s.status = text(o, "status");
            s.createTime = o.get("create_time").getAsLong();
            services.add(s);
        }
    }

    private void readBanners(JsonArray from, List<Banner> to) {
        for (JsonElement e : from) {
            JsonObject o = e.getAsJsonObject();
            Banner b = new Banner();
            b.id = text(o, "id");
            b.title = text(o, "title");
            b.imageUrl = image(text(o, "image_url"));
            b.itemId = goodsById(text(o, "item_id")).id;
            to.add(b);
        }
    }

    private String image(String path) {
        seededImages.add(path);
        return path;
    }

    // ---------------------------------------------------------------- files served under /Uploads/

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    synchronized boolean isSeededImage(String path) {
        return seededImages.contains(path);
    }

    /** The goods' html page (GoodsDetailData.html_url), or null for an unknown goods. */
    synchronized String goodsPage(String id) {
        Goods g = goods.get(id);
        if (g == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(html(g.title)).append("</title>")
                .append("<style>body{font-family:sans-serif;margin:12px;color:#333}img{width:100%;margin:6px 0}")
                .append(".price{color:#e4393c;font-size:18px}</style></head><body>\n")
                .append("<h3>").append(html(g.title)).append("</h3>\n")
                .append("<p class=\"price\">￥").append(fmt(g.nowPrice)).append("</p>\n")
                .append("<p>").append(html(g.detail)).append("</p>\n")
                .append("<p>分类：").append(html(categories.get(g.categoryId).title))
                .append(" · 发货城市：").append(html(cities.get(g.cityId).title)).append("</p>\n");
        for (Group gr : g.groups) {
            sb.append("<p>").append(html(gr.title)).append("：");
            for (int i = 0; i < gr.options.size(); i++) {
                sb.append(i == 0 ? "" : " / ").append(html(gr.options.get(i).title));
            }
            sb.append("</p>\n");
        }
        List<String> pics = new ArrayList<>(g.images);
        if (pics.isEmpty()) {
            pics.add(g.imageUrl);
        }
        for (String p : pics) {
            sb.append("<img src=\"../../").append(html(p)).append("\" alt=\"\">\n"); // page is /Uploads/html/item/<id>.html
        }
        return sb.append("</body></html>\n").toString();
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * Does the call named by action (the path after /Ant/Home/). Returns null for an unknown action;
     * throws Refused for a call the rules refuse.
     */
    synchronized Reply call(String action, Params p, String host) {
        String img = "http://" + host + "/Uploads/";
        switch (action) {
            case "User/getCode": return getCode(p);
            case "User/login": return login(p, img);
            case "User/getData": return getData(p, img);
            case "User/updateData": return updateData(p, img);
            case "Banner/getList": return bannerList(img);
            case "Category/getList": return categoryList(img);
            case "Item/getList": return itemList(p, img);
            case "Item/getDetail": return itemDetail(p, img, host);
            case "Item/getPrice": return itemPrice(p);
            case "Itemcart/add": return cartAdd(p);
            case "Itemcart/getList": return cartList(p, img);
            case "Itemcart/del": return cartDel(p);
            case "Favorites/add": return favoriteAdd(p);
            case "Favorites/del": return favoriteDel(p);
            case "Favorites/getList": return goodsListOf(p, img, true);
            case "History/add": return historyAdd(p);
            case "History/getList": return goodsListOf(p, img, false);
            case "History/del": return historyDel(p);
            case "Address/getList": return addressList(p);
            case "Address/add": return addressAdd(p);
            case "Address/del": return addressDel(p);
            case "Order/calculator": return calculator(p);
            case "Order/buy": return buy(p);
            case "Order/getList": return orderList(p, img);
            case "Order/getDetail": return orderDetail(p, img);
            case "Order/cancelOrder": return moveOrder(p, "1", "6", "该订单当前不能取消", "订单已取消");
            case "Order/receive": return moveOrder(p, "3", "4", "该订单当前不能确认收货", "已确认收货");
            case "Comment/getList": return commentList(p, img);
            case "Comment/submit": return commentSubmit(p);
            case "Service/getList": return serviceList(p);
            case "Service/submit": return serviceSubmit(p);
            case "Feedback/submit": return feedback(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- User

    private Reply getCode(Params p) {
        String phone = p.need("phone", "请输入手机号码");
        if (!phone.matches("\\d{11}")) {
            throw new Refused("请输入正确的手机号码");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        JsonObject d = new JsonObject();
        d.addProperty("code", code);
        d.addProperty("phone", phone);
        return new Reply("验证码已发送", d);
    }

    private Reply login(Params p, String img) {
        String phone = p.need("phone", "请输入手机号码");
        String code = p.need("code", "请输入验证码");
        if (!code.equals(codes.get(phone))) {
            throw new Refused("验证码错误");
        }
        codes.remove(phone);
        User u = null;
        for (User x : users.values()) {
            if (x.phone.equals(phone)) {
                u = x;
            }
        }
        if (u == null) {
            u = new User();
            u.id = String.valueOf(++nextUserId);
            u.phone = phone;
            users.put(u.id, u);
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id);
        d.addProperty("nick_name", u.nick);
        d.addProperty("gold", u.gold);
        d.addProperty("phone", u.phone);
        d.addProperty("img_server", img);
        d.addProperty("head_url", u.head);
        return new Reply("登录成功", d);
    }

    private Reply getData(Params p, String img) {
        User u = user(p);
        JsonObject d = new JsonObject();
        d.addProperty("id", u.id);
        d.addProperty("img_server", img);
        d.addProperty("head_url", u.head);
        d.addProperty("nick_name", u.nick);
        d.addProperty("favorites_num", String.valueOf(u.favorites.size()));
        d.addProperty("history_num", String.valueOf(u.history.size()));
        d.addProperty("gold", u.gold);
        d.addProperty("phone", u.phone);
        d.addProperty("service_tel", serviceTel);
        return new Reply("获取成功", d);
    }

    private Reply updateData(Params p, String img) {
        User u = user(p);
        String nick = p.need("nick_name", "昵称不能为空");
        Upload avatar = null;
        for (Upload f : p.files) {
            if (f.bytes.length > 0 && (avatar == null || "image".equals(f.name))) {
                avatar = f;
            }
        }
        u.nick = nick;
        if (avatar != null) {
            u.head = saveUpload("head", avatar);
        }
        JsonObject d = new JsonObject();
        d.addProperty("img_server", img);
        d.addProperty("head_url", u.head);
        return new Reply("资料已保存", d);
    }

    // ---------------------------------------------------------------- Home

    private Reply bannerList(String img) {
        JsonObject d = new JsonObject();
        d.add("top", banners(topBanners));
        d.add("bottom", banners(bottomBanners));
        d.addProperty("img_server", img);
        return new Reply("获取成功", d);
    }

    private JsonArray banners(List<Banner> list) {
        JsonArray a = new JsonArray();
        for (Banner b : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.id);
            o.addProperty("title", b.title);
            o.addProperty("image_url", b.imageUrl);
            o.addProperty("type", "item");
            o.addProperty("item_id", b.itemId);
            a.add(o);
        }
        return a;
    }

    private Reply categoryList(String img) {
        JsonArray cats = new JsonArray();
        for (Category c : categories.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("title", c.title);
            o.addProperty("image_url", c.imageUrl);
            cats.add(o);
        }
        JsonArray cs = new JsonArray();
        for (City c : cities.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("title", c.title);
            cs.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("category_list", cats);
        d.add("city", cs);
        d.addProperty("img_server", img);
        return new Reply("获取成功", d);
    }

    // ---------------------------------------------------------------- Items

    private Reply itemList(Params p, String img) {
        String categoryId = p.str("category_id");
        String search = p.str("searchText");
        String cityId = p.str("city_id");
        if (categoryId.isEmpty() && search.isEmpty()) {
            throw new Refused("请选择分类或输入搜索内容");
        }
        if (!categoryId.isEmpty() && !categories.containsKey(categoryId)) {
            throw new Refused("分类不存在");
        }
        if (!cityId.isEmpty() && !cities.containsKey(cityId)) {
            throw new Refused("城市不存在");
        }
        String needle = search.toLowerCase(Locale.ROOT);
        List<Goods> found = new ArrayList<>();
        for (Goods g : goods.values()) {
            if ((categoryId.isEmpty() || g.categoryId.equals(categoryId))
                    && (needle.isEmpty() || g.title.toLowerCase(Locale.ROOT).contains(needle))
                    && (cityId.isEmpty() || g.cityId.equals(cityId))) {
                found.add(g);
            }
        }
        String sort = p.str("sort");
        if ("create_time".equals(sort)) {
            found.sort(Comparator.comparingLong((Goods g) -> g.createTime).reversed());
        } else if ("price".equals(sort)) {
            found.sort(Comparator.comparing((Goods g) -> g.nowPrice));
        }
        JsonArray list = new JsonArray();
        for (Goods g : page(found, p)) {
            JsonObject o = goodsBrief(g);
            o.addProperty("post_price", fmt(g.postPrice));
            list.add(o);
        }
        return listReply(img, "item_list", list);
    }

    private Reply itemDetail(Params p, String img, String host) {
        Goods g = goodsById(p.need("id", "商品编号不能为空"));
        // user_id is optional here (sent only when logged in); an unknown one just counts as not a favourite.
        User u = users.get(p.str("user_id"));
        JsonObject d = new JsonObject();
        d.addProperty("id", g.id);
        d.addProperty("title", g.title);
        d.addProperty("detail", g.detail);
        d.addProperty("price", fmt(g.price));
        d.addProperty("now_price", fmt(g.nowPrice));
        d.addProperty("post_price", fmt(g.postPrice));
        d.addProperty("comment_count", String.valueOf(count(comments, c -> c.itemId.equals(g.id))));
        d.addProperty("favorites_status", u != null && u.favorites.contains(g.id) ? "1" : "0");
        d.addProperty("image_url", g.imageUrl);
        d.addProperty("service_tel", serviceTel);
        d.addProperty("img_server", img);
        String page = "http://" + host + "/Uploads/html/item/" + g.id + ".html";
        d.addProperty("share_text", g.title + "，仅售￥" + fmt(g.nowPrice) + "。" + g.detail);
        d.addProperty("share_url", page);
        d.addProperty("html_url", page);
        JsonArray images = new JsonArray();
        for (String i : g.images) {
            JsonObject o = new JsonObject();
            o.addProperty("media_url", i);
            images.add(o);
        }
        d.add("image_list", images);
        JsonArray groups = new JsonArray();
        for (Group gr : g.groups) {
            JsonObject o = new JsonObject();
            o.addProperty("id", gr.id);
            o.addProperty("title", gr.title);
            JsonArray opts = new JsonArray();
            for (Option op : gr.options) {
                JsonObject oo = new JsonObject();
                oo.addProperty("id", op.id);
                oo.addProperty("title", op.title);
                opts.add(oo);
            }
            o.add("attribute", opts);
            groups.add(o);
        }
        d.add("group", groups);
        int sold = 0;
        for (Order o : orders) {
            if (o.itemId.equals(g.id) && !"6".equals(o.status)) {
                sold += o.num;
            }
        }
        d.addProperty("buy_num", String.valueOf(sold));
        return new Reply("获取成功", d);
    }

    private Reply itemPrice(Params p) {
        String hash = p.need("attribute", "请选择商品规格").toLowerCase(Locale.ROOT);
        Sku s = skuByHash.get(hash);
        if (s == null) {
            throw new Refused("该规格组合暂不销售");
        }
        int sold = 0;
        for (Order o : orders) {
            if (s.id.equals(o.skuId) && !"6".equals(o.status)) {
                sold += o.num;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("attribute_id", s.id);
        d.addProperty("price", fmt(s.price));
        d.addProperty("max_num", String.valueOf(s.stock));
        d.addProperty("buy_num", String.valueOf(sold));
        return new Reply("获取成功", d);
    }

    // ---------------------------------------------------------------- Cart

    private Reply cartAdd(Params p) {
        User u = user(p);
        Line line = resolve(p.need("item_id", "商品编号不能为空"), p.str("attribute_id"), p.need("item_num", "请选择购买数量"));
        String skuId = line.sku == null ? "0" : line.sku.id;
        CartLine existing = null;
        for (CartLine cl : u.cart) {
            if (cl.itemId.equals(line.goods.id) && cl.skuId.equals(skuId)) {
                existing = cl;
            }
        }
        if (existing != null) {
            existing.num += line.num;
            u.cart.remove(existing);
        } else {
            existing = new CartLine();
            existing.itemId = line.goods.id;
            existing.skuId = skuId;
            existing.num = line.num;
        }
        u.cart.add(0, existing);
        return new Reply("已加入购物车", null);
    }

    private Reply cartList(Params p, String img) {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (CartLine cl : u.cart) {
            Goods g = goods.get(cl.itemId);
            Sku s = skuById.get(cl.skuId);
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("attribute_id", cl.skuId);
            o.addProperty("attribute", attributeText(s));
            o.addProperty("title", g.title);
            o.addProperty("image_url", g.imageUrl);
            o.addProperty("price", fmt(s != null ? s.price : g.nowPrice));
            o.addProperty("item_num", String.valueOf(cl.num));
            o.addProperty("post_price", fmt(g.postPrice));
            list.add(o);
        }
        return listReply(img, "item_list", list);
    }

    private Reply cartDel(Params p) {
        User u = user(p);
        String itemId = p.need("item_id", "商品编号不能为空");
        String skuId = p.str("attribute_id").isEmpty() ? "0" : p.str("attribute_id");
        boolean removed = u.cart.removeIf(cl -> cl.itemId.equals(itemId) && cl.skuId.equals(skuId));
        if (!removed) {
            throw new Refused("购物车中没有该商品");
        }
        return new Reply("已删除", null);
    }

    // ---------------------------------------------------------------- Favourites and history

    private Reply favoriteAdd(Params p) {
        User u = user(p);
        Goods g = goodsById(p.need("item_id", "商品编号不能为空"));
        if (u.favorites.contains(g.id)) {
            return new Reply("已收藏", null);
        }
        u.favorites.add(0, g.id);
        return new Reply("收藏成功", null);
    }

    private Reply favoriteDel(Params p) {
        User u = user(p);
        String id = p.need("item_id", "商品编号不能为空");
        if (!u.favorites.remove(id)) {
            throw new Refused("该商品不在收藏中");
        }
        return new Reply("已取消收藏", null);
    }

    private Reply historyAdd(Params p) {
        User u = user(p);
        Goods g = goodsById(p.need("item_id", "商品编号不能为空"));
        u.history.remove(g.id);
        u.history.add(0, g.id);
        return new Reply("已记录", null);
    }

    private Reply historyDel(Params p) {
        User u = user(p);
        u.history.clear();
        return new Reply("浏览记录已清空", null);
    }

    /** Favorites/getList or History/getList: a page of the user's goods, newest first. */
    private Reply goodsListOf(Params p, String img, boolean favorites) {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (String id : page(favorites ? u.favorites : u.history, p)) {
            list.add(goodsBrief(goods.get(id)));
        }
        return listReply(img, favorites ? "favorites_list" : "history_list", list);
    }

    // ---------------------------------------------------------------- Addresses

    private Reply addressList(Params p) {
        User u = user(p);
        JsonArray a = new JsonArray();
        for (Address ad : page(u.addresses, p)) {
            a.add(addressJson(ad));
        }
        return new Reply("获取成功", a);
    }

    private Reply addressAdd(Params p) {
        User u = user(p);
        Address ad = new Address();
        ad.name = p.need("name", "收货人姓名不能为空");
        ad.phone = p.need("phone", "联系电话不能为空");
        ad.address = p.need("address", "详细地址不能为空");
        ad.id = String.valueOf(++nextAddressId);
        u.addresses.add(0, ad);
        return new Reply("地址已添加", addressJson(ad));
    }

    private Reply addressDel(Params p) {
        User u = user(p);
        Address ad = addressOf(u, p.need("address_id", "地址编号不能为空"));
        u.addresses.remove(ad);
        return new Reply("地址已删除", null);
    }

    private static JsonObject addressJson(Address ad) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ad.id);
        o.addProperty("name", ad.name);
        o.addProperty("phone", ad.phone);
        o.addProperty("address", ad.address);
        return o;
    }

    // ---------------------------------------------------------------- Orders

    private Reply calculator(Params p) {
        BigDecimal pay = BigDecimal.ZERO;
        BigDecimal post = BigDecimal.ZERO;
        for (Line l : lines(p)) {
            pay = pay.add(l.unit().multiply(BigDecimal.valueOf(l.num)));
            post = post.add(positive(l.goods.postPrice));
        }
        JsonObject d = new JsonObject();
        d.addProperty("pay_price", fmt(pay));
        d.addProperty("post_price", fmt(post));
        d.addProperty("sum_price", fmt(pay.add(post)));
        d.addProperty("coupon_price", fmt(BigDecimal.ZERO));
        return new Reply("计算成功", d);
    }

    private Reply buy(Params p) {
        User u = user(p);
        List<Line> lines = lines(p);
        Address ad = addressOf(u, p.need("address_id", "请选择收货地址"));
        String time = p.need("time", "请选择送货时间");
        String payWay = p.need("pay_way", "请选择支付方式");
        if (!payWay.equals("1") && !payWay.equals("2")) {
            throw new Refused("请选择支付方式");
        }
        long now = now();
        String superCode = nextSuperCode(now);
        BigDecimal total = BigDecimal.ZERO;
        for (Line l : lines) {
            Order o = newOrder(u, l, ad, now, superCode, time, payWay, p.str("invoice"), p.str("remark"));
            o.id = String.valueOf(++nextOrderId);
            o.code = orderCode(now, o.id);
            o.status = "1";
            total = total.add(o.sum);
            String skuId = l.sku == null ? "0" : l.sku.id;
            u.cart.removeIf(cl -> cl.itemId.equals(l.goods.id) && cl.skuId.equals(skuId));
        }
        JsonObject d = new JsonObject();
        d.addProperty("super_code", superCode);
        d.addProperty("sum_price", fmt(total));
        return new Reply("下单成功", d);
    }

    private Order newOrder(User u, Line l, Address ad, long time, String superCode, String deliveryTime,
                           String payWay, String invoice, String remark) {
        Order o = new Order();
        o.superCode = superCode;
        o.userId = u.id;
        o.itemId = l.goods.id;
        o.skuId = l.sku == null ? "0" : l.sku.id;
        o.title = l.goods.title;
        o.attribute = attributeText(l.sku);
        o.imageUrl = l.goods.imageUrl;
        o.price = l.unit();
        o.num = l.num;
        o.postPrice = positive(l.goods.postPrice);
        o.sum = o.price.multiply(BigDecimal.valueOf(o.num)).add(o.postPrice);
        o.createTime = time;
        o.name = ad.name;
        o.phone = ad.phone;
        o.address = ad.address;
        o.time = deliveryTime;
        o.payWay = payWay;
        o.invoice = invoice;
        o.remark = remark;
        orders.add(o);
        return o;
    }

    private Reply orderList(Params p, String img) {
        User u = user(p);
        String type = p.str("order_type");
        if (!type.isEmpty() && !type.matches("[1-8]")) {
            throw new Refused("订单类型不正确");
        }
        List<Order> mine = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId.equals(u.id) && (type.isEmpty() || o.status.equals(type))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.createTime).thenComparingLong(o -> Long.parseLong(o.id)).reversed());
        JsonArray list = new JsonArray();
        for (Order o : page(mine, p)) {
            JsonObject j = new JsonObject();
            j.addProperty("id", o.id);
            j.addProperty("order_code", o.code);
            j.addProperty("title", o.title);
            j.addProperty("image_url", o.imageUrl);
            j.addProperty("price", fmt(o.price));
            j.addProperty("sum_price", fmt(o.sum));
            j.addProperty("item_num", String.valueOf(o.num));
            j.addProperty("attribute", o.attribute);
            j.addProperty("create_time", String.valueOf(o.createTime));
            j.addProperty("order_status", o.status);
            j.addProperty("item_id", o.itemId);
            list.add(j);
        }
        return listReply(img, "order_list", list);
    }

    private Reply orderDetail(Params p, String img) {
        Order o = order(user(p), p);
        JsonObject d = new JsonObject();
        d.addProperty("id", o.id);
        d.addProperty("order_code", o.code);
        d.addProperty("order_status", o.status);
        d.addProperty("item_id", o.itemId);
        d.addProperty("title", o.title);
        d.addProperty("attribute", o.attribute);
        d.addProperty("price", fmt(o.price));
        d.addProperty("item_num", String.valueOf(o.num));
        d.addProperty("post_price", fmt(o.postPrice));
        d.addProperty("total_price", fmt(o.sum));
        d.addProperty("name", o.name);
        d.addProperty("phone", o.phone);
        d.addProperty("address", o.address);
        d.addProperty("time", o.time);
        d.addProperty("remark", o.remark);
        d.addProperty("invoice", o.invoice);
        d.addProperty("delivery_company", o.deliveryCompany);
        d.addProperty("delivery_code", o.deliveryCode);
        d.addProperty("service_tel", serviceTel);
        d.addProperty("create_time", String.valueOf(o.createTime));
        d.addProperty("image_url", o.imageUrl);
        d.addProperty("img_server", img);
        return new Reply("获取成功", d);
    }

    private Reply moveOrder(Params p, String from, String to, String refusal, String msg) {
        Order o = order(user(p), p);
        if (!o.status.equals(from)) {
            throw new Refused(refusal);
        }
        o.status = to;
        return new Reply(msg, null);
    }

    private Order order(User u, Params p) {
        String id = p.need("order_id", "订单编号不能为空");
        for (Order o : orders) {
            if (o.id.equals(id) && o.userId.equals(u.id)) {
                return o;
            }
        }
        throw new Refused("订单不存在");
    }

    // ---------------------------------------------------------------- Comments, after-sales, feedback

    private Reply commentList(Params p, String img) {
        String type = p.need("type", "评论类型不能为空");
        String obj = p.str("obj_id");
        Predicate<Comment> which;
        if (type.equals("item")) {
            if (!obj.isEmpty()) {
                goodsById(obj);
            }
            which = c -> obj.isEmpty() || c.itemId.equals(obj);
        } else if (type.equals("user")) {
            User u = userById(p.need("obj_id", "请先登录"));
            which = c -> c.userId.equals(u.id);
        } else {
            throw new Refused("评论类型不正确");
        }
        List<Comment> found = new ArrayList<>();
        for (Comment c : comments) {
            if (which.test(c)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((Comment c) -> c.createTime).thenComparingLong(c -> Long.parseLong(c.id)).reversed());
        JsonArray list = new JsonArray();
        for (Comment c : page(found, p)) {
            User u = users.get(c.userId);
            Goods g = goods.get(c.itemId);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            JsonArray imgs = new JsonArray();
            for (String i : c.images) {
                JsonObject io = new JsonObject();
                io.addProperty("media_url", i);
                imgs.add(io);
            }
            o.add("image_list", imgs);
            o.addProperty("content", c.content);
            o.addProperty("score", String.valueOf(c.score));
            o.addProperty("now_price", fmt(g.nowPrice));
            o.addProperty("create_time", String.valueOf(c.createTime));
            o.addProperty("nick_name", displayName(u));
            o.addProperty("head_url", u.head);
            o.addProperty("title", g.title);
            o.addProperty("image_url", g.imageUrl);
            o.addProperty("item_id", g.id);
            list.add(o);
        }
        return listReply(img, "comment_list", list);
    }

    private Reply commentSubmit(Params p) {
        User u = user(p);
        Order o = order(u, p);
        if (!o.status.equals("4")) {
            throw new Refused("该订单当前不能晒单");
        }
        if (!p.str("item_id").isEmpty() && !p.str("item_id").equals(o.itemId)) {
            throw new Refused("商品与订单不符");
        }
        String content = p.need("content", "评价内容不能为空");
        int score = 5;
        if (!p.str("score").isEmpty()) {
            score = parseInt(p.str("score"), -1);
            if (score < 1 || score > 5) {
                throw new Refused("评分不正确");
            }
        }
        List<Upload> images = images(p);
        if (images.isEmpty()) {
            throw new Refused("请至少上传一张图片");
        }
        Comment c = new Comment();
        c.id = String.valueOf(++nextCommentId);
        c.userId = u.id;
        c.itemId = o.itemId;
        c.orderId = o.id;
        c.content = content;
        c.score = score;
        c.createTime = now();
        for (Upload f : images) {
            c.images.add(saveUpload("comment", f));
        }
        comments.add(c);
        o.status = "5";
        return new Reply("晒单成功", null);
    }

    private Reply serviceList(Params p) {
        User u = user(p);
        List<ServiceRequest> mine = new ArrayList<>();
        for (int i = services.size() - 1; i >= 0; i--) {
            if (services.get(i).userId.equals(u.id)) {
                mine.add(services.get(i));
            }
        }
        JsonArray a = new JsonArray();
        for (ServiceRequest s : page(mine, p)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", s.id);
            o.addProperty("title", s.title);
            o.addProperty("attribute", s.attribute);
            o.addProperty("status", s.status);
            o.addProperty("service", s.service);
            o.addProperty("create_time", String.valueOf(s.createTime));
            o.addProperty("item_num", String.valueOf(s.num));
            o.addProperty("remark", s.remark);
            a.add(o);
        }
        return new Reply("获取成功", a);
    }

    private Reply serviceSubmit(Params p) {
        User u = user(p);
        String code = p.need("order_code", "订单号不能为空");
        Order o = null;
        for (Order x : orders) {
            if (x.code.equals(code) && x.userId.equals(u.id)) {
                o = x;
            }
        }
        if (o == null) {
            throw new Refused("订单不存在");
        }
        if (!o.status.matches("[2-5]")) {
            throw new Refused("该订单当前不能申请售后");
        }
        if (!p.str("item_id").isEmpty() && !p.str("item_id").equals(o.itemId)) {
            throw new Refused("商品与订单不符");
        }
        int num = parseInt(p.need("item_num", "请选择申请数量"), -1);
        if (num < 1 || num > o.num) {
            throw new Refused("申请数量不正确");
        }
        String service = p.need("service", "请选择服务类型");
        if (!service.matches("[123]")) {
            throw new Refused("请选择服务类型");
        }
        String remark = p.need("remark", "问题描述不能为空");
        ServiceRequest s = new ServiceRequest();
        s.id = String.valueOf(++nextServiceId);
        s.userId = u.id;
        s.orderId = o.id;
        s.itemId = o.itemId;
        s.title = o.title;
        s.attribute = o.attribute;
        s.service = service;
        s.remark = remark;
        s.num = num;
        s.status = "1"; // 受理中
        s.createTime = now();
        for (Upload f : images(p)) {
            s.images.add(saveUpload("service", f));
        }
        services.add(s);
        o.status = "7";
        return new Reply("售后申请已提交，请等待处理", null);
    }

    private Reply feedback(Params p) {
        // The app sends the user id under the name "phone" (empty when logged out).
        String who = p.str("phone");
        String content = p.need("content", "反馈内容不能为空");
        String[] entry = {content, p.str("client_type"), String.valueOf(now())};
        if (who.isEmpty()) {
            anonymousFeedback.add(entry);
            return new Reply("感谢您的反馈", null);
        }
        User u = users.get(who);
        if (u == null) {
            for (User x : users.values()) {
                if (x.phone.equals(who)) {
                    u = x;
                }
            }
        }
        if (u == null) {
            throw new Refused("用户不存在");
        }
        u.feedback.add(0, entry);
        return new Reply("感谢您的反馈", null);
    }

    // ---------------------------------------------------------------- helpers

    private User user(Params p) {
        return userById(p.need("user_id", "请先登录"));
    }

    private User userById(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new Refused("用户不存在");
        }
        return u;
    }

    private Goods goodsById(String id) {
        Goods g = goods.get(id);
        if (g == null) {
            throw new Refused("商品不存在");
        }
        return g;
    }

    private static Address addressOf(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Refused("收货地址不存在");
    }

    /** Resolves goods id + SKU id ("0" or empty for none) + quantity, refusing what does not fit. */
    private Line resolve(String itemId, String skuId, String num) {
        Line l = new Line();
        l.goods = goodsById(itemId);
        l.num = parseInt(num, -1);
        if (l.num < 1) {
            throw new Refused("购买数量不正确");
        }
        boolean none = skuId == null || skuId.isEmpty() || skuId.equals("0");
        if (l.goods.groups.isEmpty()) {
            if (!none) {
                throw new Refused("商品规格不存在");
            }
        } else {
            if (none) {
                throw new Refused("请选择商品规格");
            }
            l.sku = skuById.get(skuId);
            if (l.sku == null || l.sku.goods != l.goods) {
                throw new Refused("商品规格不存在");
            }
        }
        return l;
    }

    /** Parses item_json: [{"id":..,"num":..,"attribute_id":..}, ...]. */
    private List<Line> lines(Params p) {
        String json = p.need("item_json", "请选择商品");
        JsonArray a;
        try {
            a = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Refused("商品信息有误");
        }
        if (a.size() == 0) {
            throw new Refused("请选择商品");
        }
        List<Line> lines = new ArrayList<>();
        for (JsonElement e : a) {
            if (!e.isJsonObject()) {
                throw new Refused("商品信息有误");
            }
            JsonObject o = e.getAsJsonObject();
            String id = text(o, "id");
            if (id.isEmpty()) {
                throw new Refused("商品信息有误");
            }
            lines.add(resolve(id, text(o, "attribute_id"), text(o, "num")));
        }
        return lines;
    }

    private List<Upload> images(Params p) {
        List<Upload> list = new ArrayList<>();
        for (Upload f : p.files) {
            if (f.bytes.length > 0) {
                list.add(f);
            }
        }
        return list;
    }

    /** Keeps an uploaded file and returns its path under /Uploads/. */
    private String saveUpload(String kind, Upload f) {
        String ext = "bin";
        byte[] b = f.bytes;
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            ext = "png";
        } else if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            ext = "jpg";
        } else if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            ext = "gif";
        } else if (f.filename != null && f.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        String path = "upload/" + kind + "/" + (nextUploadId++) + "." + ext;
        uploads.put(path, b);
        return path;
    }

    /** The JSON that GoodsDetailActivity hashes for a choice: one entry per group, by integer group id. */
    private String selectionJson(List<Option> options) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Option op : options) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("group_id", String.valueOf(Integer.parseInt(op.group.id)));
            m.put("attribute_id", op.id);
            list.add(m);
        }
        return gson.toJson(list);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attributeText(Sku s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Option op : s.options) {
            sb.append(sb.length() == 0 ? "" : " ").append(op.group.title).append(':').append(op.title);
        }
        return sb.toString();
    }

    private JsonObject goodsBrief(Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("title", g.title);
        o.addProperty("price", fmt(g.price));
        o.addProperty("now_price", fmt(g.nowPrice));
        o.addProperty("image_url", g.imageUrl);
        return o;
    }

    private static String displayName(User u) {
        if (!u.nick.isEmpty()) {
            return u.nick;
        }
        return u.phone.length() == 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
    }

    private String nextSuperCode(long time) {
        return "P" + CODE_TIME.format(Instant.ofEpochSecond(time).atZone(ZONE))
                + String.format(Locale.ROOT, "%04d", nextSuperCode++);
    }

    private static String orderCode(long time, String id) {
        return CODE_TIME.format(Instant.ofEpochSecond(time).atZone(ZONE)) + String.format(Locale.ROOT, "%04d", Long.parseLong(id));
    }

    /** Page number `page` (from 0) of `rows` entries; past the end an empty list. */
    private static <T> List<T> page(List<T> all, Params p) {
        int page = Math.max(0, parseInt(p.str("page"), 0));
        int rows = parseInt(p.str("rows"), 10);
        if (rows < 1) {
            rows = 10;
        }
        rows = Math.min(rows, 100);
        long from = (long) page * rows;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + rows)));
    }

    private static <T> int count(List<T> list, Predicate<T> which) {
        int n = 0;
        for (T t : list) {
            if (which.test(t)) {
                n++;
            }
        }
        return n;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal positive(BigDecimal b) {
        return b.signum() > 0 ? b : BigDecimal.ZERO;
    }

    static String fmt(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The reply of a list call: the image prefix and the list under its key. */
    private static Reply listReply(String img, String key, JsonArray list) {
        JsonObject d = new JsonObject();
        d.addProperty("img_server", img);
        d.add(key, list);
        return new Reply("获取成功", d);
    }
}
