/*
 * Shows rows of a name with an optional bitmap. Each name in names is a row's text. When bitmaps
 * has an entry under that same name, the image is shown; otherwise it is hidden. Callers change
 * both collections through the getters and setters, which never call notifyDataSetChanged
 * themselves.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextAdapter extends BaseAdapter
{
    private Context context = null;
    private List<String> names = new ArrayList<String>();
    /**
     * Keyed by the row's text, so rows with equal names show the same bitmap.
     */
    private Map<String, Bitmap> bitmaps= new HashMap<String, Bitmap>();

    /**
     * A shared field reassigned on every getView, so it only means something during one call.
     */
    ImageTextHolder holder = null;

    protected LayoutInflater inflater;

    public ImageTextAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {	
        return names.size();
    }

    public Object getItem(int position)
    {					
        return names.get(position);
    }

    public long getItemId(int id)
    {
        // The id is the position that was passed in.
        return id;
    }

    public View getView(int position, View convertview, ViewGroup parent)
    {
        if (convertview == null)
        {
            convertview = View.inflate(context, R.layout.image_text, null);
            holder = new ImageTextHolder();
            holder.imageView = (ImageView) convertview.findViewById(R.id.image);
            holder.textView = (TextView) convertview.findViewById(R.id.text);
            convertview.setTag(holder);
        }
        else
        {
            holder = (ImageTextHolder) convertview.getTag();
        }

       holder.textView.setText(names.get(position));

        // The check is containsKey, so a key mapped to null still makes the image visible, with no
        // bitmap.
        if(bitmaps.containsKey(names.get(position))){
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageBitmap(bitmaps.get(names.get(position)));
        }else{
            // GONE instead of INVISIBLE lets the text take the image's space and stops a recycled
            // view from showing an earlier bitmap.
            holder.imageView.setVisibility(View.GONE);

        }

        return convertview;
    }

    public List<String> getNames() {
        // Returns the live list, so edits through it change the adapter's rows directly.
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public Map<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Map<String, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public class ImageTextHolder
    {
        public ImageView imageView;
        public TextView textView;
    }
}
