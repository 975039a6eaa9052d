package adapters;

import android.app.Activity;

import com.sum.wsdk.WsdkManger;
import com.velvabex.gametools.GTCore;
import com.velvabex.gametools.iap.IAPAdapter;

/**
 * Pays through the AiQu SDK; the result comes back through AiquSdkAdapter's pay listener.
 */
public class AiquIAPAdapter extends IAPAdapter {
    public AiquIAPAdapter() {
        PayMethod = 160;
    }

    @Override
    public void requestPay(String params) {
        Activity activity = GTCore.getInstance().getGameActivity();
        activity.runOnUiThread(() -> WsdkManger.getInstance(activity).pay(activity, params));
    }
}
