/*
 * Builds the JSON request parameters by passing the fixed pair "cashier" and "main" to the
 * inherited buildParams.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierParams extends BaseCashierParams {
    public CashierParams() {
    }

    @Override
    public JSONObject getParams() throws JSONException {
        return buildParams("cashier", "main");
    }
}
