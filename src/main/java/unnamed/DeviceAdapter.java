/*
 * Adapts a list of Bluetooth devices to a list view, each row the platform's two-line item with
 * the name above the address.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The readers found by a search, one row each with name and address, in list order.
 */
public class DeviceAdapter extends BaseAdapter {

	private final Context context;
	private final List<BluetoothDevice> devices;

	public DeviceAdapter(Context context, List<BluetoothDevice> devices) {
		this.context = context;
		// Kept by reference, so later changes the caller makes to the list appear after
		// notifyDataSetChanged.
		this.devices = devices;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; both text views are overwritten below, so no old text
		// remains.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		BluetoothDevice device = devices.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(device.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(device.getAddress());
		return view;
	}
}
