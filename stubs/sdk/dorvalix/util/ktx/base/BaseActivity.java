// Stand-in for the dorvalix.util.ktx utility library: BaseActivity, the base of its activities.
package dorvalix.util.ktx.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
