package stubs.pay;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the payment services (WeChat Pay, Alipay), for running the app here: they are
 * billing services this environment has no access to, so pay() answers, on the main thread as a
 * real service would, that the order is unpaid, with the reason naming the chosen service. Nothing
 * here answers paid: a test that needs a paid order sets {@link #answer} to its own Answer, from
 * the test sources, and puts {@link #UNPAID} back afterwards.
 */
public final class PaymentService {

    /** The service's answer for one order; exactly one of these is called. */
    public interface Callback {
        void paid(String result);

        void unpaid(String reason);
    }

    /** How the service answers an order; called on the main thread. */
    public interface Answer {
        void answer(String payType, String orderCode, String body, Callback callback);
    }

    /** The default answer: unpaid, because no payment service is reachable here. */
    public static final Answer UNPAID = new Answer() {
        @Override
        public void answer(String payType, String orderCode, String body, Callback callback) {
            callback.unpaid("支付服务不可用：此环境未接入" + serviceName(payType));
        }
    };

    /** The answer in use; tests may replace it. */
    public static volatile Answer answer = UNPAID;

    private PaymentService() {
    }

    /** Hands the order to the service of payType; the answer comes later on the main thread. */
    public static void pay(final String payType, final String orderCode, final String body, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.answer(payType, orderCode, body, callback);
            }
        });
    }

    private static String serviceName(String payType) {
        return "pay_wechat".equals(payType) ? "微信支付" : "支付宝";
    }
}
