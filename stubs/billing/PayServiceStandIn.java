package billing;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.BaseCommand;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the pay service that PluginServiceBinder binds to (billing, in another app): not rebuilt.
 * It keeps what each client package registers and answers every payment unpaid, through the client's IClient if it
 * registered one, else its single-pay callback (for a pay type other than 0), else its pay callback.
 * Only a test's own call to setPaid(true) makes it answer paid. Other commands are ignored.
 */
public class PayServiceStandIn extends ExecuteServiceAIDL.Stub {
    private final HashMap<String, IClient> clients = new HashMap<>();
    private final HashMap<String, IPayAndRechargeCallBack> payCallbacks = new HashMap<>();
    private final HashMap<String, ISinglePayCallBack> singlePayCallbacks = new HashMap<>();
    private boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) {
        payCallbacks.put(packageName, payCallBack);
        singlePayCallbacks.put(packageName, singlePayCallBack);
    }

    @Override
    public void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) {
        clients.put(packageName, client);
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public void execute(String packageName, int command, String params) throws RemoteException {
        if (command != BaseCommand.PAY) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        String orderNo = json.optString("orderNo", null);
        String code = paid ? "0" : "unpaid";
        String message = paid ? "paid" : "billing is not available";
        IClient client = clients.get(packageName);
        ISinglePayCallBack single = singlePayCallbacks.get(packageName);
        IPayAndRechargeCallBack pay = payCallbacks.get(packageName);
        if (client != null) {
            client.payResult(orderNo, paid, code, message, "");
        } else if (single != null && !"0".equals(json.optString("payType"))) {
            single.payResult(orderNo, paid, code, message, "");
        } else if (pay != null) {
            pay.payResult(orderNo, paid, code, message, "");
        }
    }
}
