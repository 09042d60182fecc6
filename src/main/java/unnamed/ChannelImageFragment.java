/*
 * Support fragment that reads a "channelId" string from its arguments in onCreate. In onCreateView
 * it hands that string to the shared image loader as the image URI for a single ImageView, using
 * the application's display options.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartenix.quicka.common.MApplication;

/**
 * Shows the image for the channel id passed in the arguments.
 */
public class ChannelImageFragment extends Fragment {

    String channelId;

    /**
     * Shared loader instance from the application class, fetched when the fragment object is
     * constructed.
     */
    ImageLoader imageLoader = MApplication.getImageLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments, channelId stays null and is still passed to displayImage.
        if (b != null) {
            channelId = b.getString("channelId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_channel_image,
                container, false);

        ImageView channelImageView = (ImageView) view
                .findViewById(R.id.channel_imageview);

        imageLoader.displayImage(channelId, channelImageView,
                MApplication.displayOptions);

        return view;
    }

}
