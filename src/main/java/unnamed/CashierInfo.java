/*
 * Builds this cashier request's JSON through the shared builder, with the fixed values "cashier"
 * and "main".
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierInfo  extends BaseCashierParams{

    @Override
    public JSONObject toJson() throws JSONException {

        return BaseCashierParams.buildJson("cashier", "main");
    }

}
