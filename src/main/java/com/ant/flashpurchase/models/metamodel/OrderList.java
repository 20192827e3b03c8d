package com.ant.flashpurchase.models.metamodel;

/**
 * One order row of OrderListData.order_list. Also passed to OrderDetail, ServiceAsk and Share as
 * Gson JSON in the "json" extra.
 */
public class OrderList {
    /**
     * Order id, sent back as order_id.
     */
    public String id;
    public String order_code;
    public String title;
    /**
     * Relative to OrderListData.img_server.
     */
    public String image_url;
    public String price;
    public String sum_price;
    public String item_num;
    public String attribute;
    /**
     * Unix seconds; callers append "000" before formatting.
     */
    public String create_time;
    /**
     * "1" 待支付, "2" 待发货, "3" 待收货, "4" 待晒单, "5" 已完成, "6" 订单取消, "7" 申请退款, "8" 已退款.
     */
    public String order_status;
}
