/*
 * Activity that shows a simple content layout with an options menu. back finishes it. Selecting
 * the simple_back menu item is consumed with no action, and any other item goes to the superclass.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class SimpleBackActivity extends BaseDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_simple_back_content);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a_simple_back_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.simple_back) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
