/*
 * Stand-in backend server for the app: the data types of its in-memory state (kept by Store)
 * and of one call's parameters and reply.
 */
package stubs.server;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Model {

    private Model() {
    }

    /** A call refused by the rules: answered with status 0 and this message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String msg) {
            super(msg);
        }
    }

    /** The msg and data of a successful call. */
    static final class Reply {
        final String msg;
        final JsonElement data;

        Reply(String msg, JsonElement data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String name;
        final String filename;
        final byte[] bytes;

        Upload(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The parameters of one call: form or multipart text fields, plus any files. */
    static final class Params {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        /** The trimmed value, or "" when absent. */
        String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name, String msg) {
            String v = str(name);
            if (v.isEmpty()) {
                throw new Refused(msg);
            }
            return v;
        }
    }

    static final class City {
        String id, title;
    }

    static final class Category {
        String id, title, imageUrl;
    }

    static final class Option {
        String id, title;
        Group group;
    }

    static final class Group {
        String id, title;
        final List<Option> options = new ArrayList<>();
    }

    static final class Sku {
        String id, hash;
        Goods goods;
        BigDecimal price;
        int stock;
        final List<Option> options = new ArrayList<>();
    }

    static final class Goods {
        String id, categoryId, cityId, title, detail, imageUrl;
        BigDecimal price, nowPrice, postPrice;
        long createTime;
        final List<String> images = new ArrayList<>();
        final List<Group> groups = new ArrayList<>();
        final List<Sku> skus = new ArrayList<>();
    }

    static final class Banner {
        String id, title, imageUrl, itemId;
    }

    static final class Address {
        String id, name, phone, address;
    }

    static final class CartLine {
        String itemId, skuId;
        int num;
    }

    static final class User {
        String id, phone, nick = "", head = "", gold = "0";
        final List<String> favorites = new ArrayList<>(); // goods ids, newest first
        final List<String> history = new ArrayList<>();   // goods ids, newest first
        final List<CartLine> cart = new ArrayList<>();    // newest first
        final List<Address> addresses = new ArrayList<>(); // newest first
        final List<String[]> feedback = new ArrayList<>(); // {content, client_type, time}
    }

    static final class Order {
        String id, code, superCode, userId, itemId, skuId, title, attribute, imageUrl, status;
        String name, phone, address, time, payWay, invoice = "", remark = "";
        String deliveryCompany = "", deliveryCode = "";
        BigDecimal price, postPrice, sum;
        int num;
        long createTime;
    }

    static final class Comment {
        String id, userId, itemId, orderId, content;
        int score;
        long createTime;
        final List<String> images = new ArrayList<>();
    }

    static final class ServiceRequest {
        String id, userId, orderId, itemId, title, attribute, service, remark, status;
        int num;
        long createTime;
        final List<String> images = new ArrayList<>();
    }
}
