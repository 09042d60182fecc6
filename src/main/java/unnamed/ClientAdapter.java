/*
 * Lists clients in rows with name, mobile, time and one action button whose label and background
 * follow the client's state. getView binds a row and attaches a ClientClickListener for that
 * position. The listener's request reports back to ClaimCallback or RecommendCallback, which show
 * toasts. ClaimCallback also updates the client's state and refreshes the list. The fields holder,
 * selectedClient and lastHolder are shared across getView calls, and lastHolder always holds the
 * holder of the most recently bound row.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.quicka.bean.hwh.LingHuiClients;
import com.gartenix.quicka.bean.hwh.LingHuiResponse;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends BaseAdapter {

    class ClientHolder{

        @ViewInject(R.id.image_avatar)
        public ImageView avatarView;

        @ViewInject(R.id.text_username)
        public TextView nameText;

        @ViewInject(R.id.text_mobile)
        public TextView mobileText;

        @ViewInject(R.id.text_time)
        public TextView timeText;

        @ViewInject(R.id.btn_action)
       public Button actionButton;

        public void bind(LingHuiClients.Client mClient){
            // Only state 1 switches the button to the recommend style. For other states bind
            // leaves the button as getView prepared it.
            if(mClient.getState()==1){
                actionButton.setText("推刷卡器");
                actionButton.setBackgroundResource(R.drawable.recommend_button);
            }

            nameText.setText(mClient.getReal_name());
            mobileText.setText(mClient.getMobile());
            timeText.setText(mClient.getTimestamp());

        }
    }

    /**
     * The constructor replaces this empty default with its argument.
     */
    private List<LingHuiClients.Client> clients=new ArrayList<LingHuiClients.Client>();
    private Context context;
    ClientHolder holder;
    LingHuiClients.Client selectedClient;
    ClientHolder lastHolder;

    /**
     * The list is raw, and getView casts each item to LingHuiClients.Client, so every element must
     * be one.
     */
    public ClientAdapter(Context context, List orders) {
        this.clients = orders;
        this.context = context;

    }

    public void setClients(List<LingHuiClients.Client> clients){
        // A null list is ignored and the current list stays shown.
        if(clients!=null){
            this.clients = clients;
            this.notifyDataSetChanged();
        }

    }

    public int getCount() {
        return clients.size();
    }

    public Object getItem(int position) {
        return clients.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        selectedClient=(LingHuiClients.Client)getItem(position);

        // A freshly inflated button starts with the layout's default look. A recycled one is first
        // reset to "领回" with pick_up_button, so a row that last showed a state-1 client does not
        // keep the recommend style.
        if (convertView == null) {
             holder=new ClientHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_client_item, null);
            ViewInjector.inject(holder,convertView);
            convertView.setTag(holder);

        } else {
            holder = (ClientHolder) convertView.getTag();
            holder.actionButton.setText("领回");
            holder.actionButton.setBackgroundResource(R.drawable.pick_up_button);

        }
        holder.bind(selectedClient);
        lastHolder=holder;
        // A new listener is attached on every bind, carrying this row's position.
        lastHolder.actionButton.setOnClickListener(new ClientClickListener(this,position));



        return convertView;
    }



    /**
     * Handles the recommend request. A non-null result in the parsed LingHuiResponse counts as
     * success. Otherwise the error text is shown. Any parse exception shows a failure toast.
     */
    class RecommendCallback extends RequestCallback<String>{

        @Override
        public void onError(ErrorInfo errorInfo, String msg) {
            ToastUtil.showToast(context, "请检查网络");
        }

        @Override
        public void onSuccess(ApiResponse<String> apiResponse) {
            try {
                JsonParser parser = new JsonParser();
                LingHuiResponse linghui = parser.parse(apiResponse.body, LingHuiResponse.class);
                if (linghui.getResult() != null) {

                    ToastUtil.showToast(context, "推送成功");
                } else {
                    // Concatenating with "" turns a null error into the text "null".
                    ToastUtil.showToast(context, "" + linghui.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(context, "获取数据失败");
            }

        }
    }


    /**
     * Handles the claim request for the position captured when the click listener created it.
     */
    class ClaimCallback extends RequestCallback<String>{
        private int position;

        public ClaimCallback(int position){
            this.position=position;
        }

        @Override
        public void onError(ErrorInfo errorInfo, String msg) {
            ToastUtil.showToast(context, "获取数据失败");
        }

        @Override
        public void onSuccess(ApiResponse<String> apiResponse) {
            try {
                JsonParser parser = new JsonParser();
                LingHuiResponse linghui = parser.parse(apiResponse.body, LingHuiResponse.class);
                if (linghui.getResult() != null) {
                    // The state is set to 1 before the result is parsed as an integer. If parseInt
                    // throws, the catch only prints the stack trace, and the client stays in state
                    // 1 without a refresh.
                    clients.get(position).setState(1);
                   lastHolder.actionButton.setText("推刷卡器");
                    lastHolder.actionButton.setBackgroundResource(R.drawable.recommend_button);
                   // The response's result string is read as the current salesman's crystal count.
                   AppConfig.currentSalesman.setCrystal(Integer.parseInt(linghui.getResult()));
                    notifyDataSetChanged();

                } else {
                    // On failure the client goes back to state 0 and lastHolder's button returns
                    // to the claim style.
                    clients.get(position).setState(0);
                    lastHolder.actionButton.setText("领回");
                    lastHolder.actionButton.setBackgroundResource(R.drawable.pick_up_button);
                    notifyDataSetChanged();
                    ToastUtil.showToast(context, "" + linghui.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
