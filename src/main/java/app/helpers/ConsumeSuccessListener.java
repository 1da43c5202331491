/*
 * Resumes a payment after an already-owned Honor IAP purchase has been consumed. On success it
 * logs, then passes the client, order request and callback held by its OwnedPurchasesConsumer to
 * HonorPayUtil.startOrderIntent, which opens the payment page.
 */
package app.helpers;

import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.torleren.masterbase.lite.util.LogUtil;

//OnSuccessListener 接口用于定义任务成功完成后的回调操作
//当异步操作成功完成时，OnSuccessListener 的 onSuccess 方法会被调用
public class ConsumeSuccessListener implements OnSuccessListener<ConsumeResult> {
    public final OwnedPurchasesConsumer owner;

    public ConsumeSuccessListener(OwnedPurchasesConsumer owner) {
        this.owner = owner;
    }

    //已有订单消耗成功后自动回调
    @Override
    public void onSuccess(ConsumeResult consumeResult) {
        LogUtil.i("HonorPayUtil", "Successful consumption before pulling payment");
        // 拉起支付界面
        HonorPayUtil.startOrderIntent(owner.client, owner.orderRequest, owner.callback);
    }
}
