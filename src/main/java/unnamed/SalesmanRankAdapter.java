/*
 * Renders a salesman ranking from rank_cell rows. Each row shows an avatar loaded from an upload
 * path, the name, the number, and the bank's icon and name from the local bank database. The first
 * three positions also show a rank badge with rank text and a reward. displayMode picks the reward
 * amounts: mode 1 gives 100, 50 and 30, and any other mode gives 500, 300 and 150. Position 0 has
 * its own view type, so its enlarged avatar is recycled only into position 0.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Context;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Salesman;

import java.util.List;

public class SalesmanRankAdapter extends BaseAdapter {
    /**
     * Compared only with 1 in getView. Any other value takes the second reward table.
     */
    private int displayMode;


    @Override
    public Object getItem(int position) {
        return getSalesman(position);
    }

    private List<Salesman> salesmen;
    private Context context;
    private QuickaDatabase bankHelper;

    public SalesmanRankAdapter(List<Salesman> salesmen, Context context,int displayMode) {
        this.displayMode = displayMode;
        this.salesmen = salesmen;
        this.context = context;
        // Used in getView to turn each salesman's bank id into a Bank.
        bankHelper=QuickaDatabase.getInstance(context);
    }

    @Override
    public int getCount() {
        return salesmen.size();
    }

    public Salesman getSalesman(int position) {
        return salesmen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The list recycles views only within a type, so the enlarged first-row view never reaches
        // positions 1 and up.
        return position == 0 ? 0 : 1;
    }

    public void setSalesmen(List<Salesman> salesmen) {
        this.salesmen = salesmen;
        refresh();
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesmanHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_cell, null);
            holder = new SalesmanHolder(convertView);

            // The avatar is enlarged only when a view is inflated. That is enough because type-0
            // views are reused only for position 0.
            if (position == 0) {
                ViewGroup.LayoutParams params11 = holder.getAvatarView().getLayoutParams();
                // Width and height both become ScreenUtil.dp(100.0F), then a bottom padding of 10
                // is added.
                params11.width = ScreenUtil.dp(100.0F);
                params11.height = ScreenUtil.dp(100.0F);
                holder.getAvatarView().setLayoutParams(params11);
                holder.getAvatarView().setPadding(0, 0, 0, 10);
            }
          convertView.setTag(holder);

        } else {
            holder = (SalesmanHolder) convertView.getTag();
        }

        Salesman salesman=getSalesman(position);

       // The avatar URL is the upload base plus the salesman's image path. ImageLoader loads it
       // asynchronously into the view.
       ImageLoader.getInstance().displayImage("http://www.service-host.example/uploadfiles/" + salesman.getImagePath(), holder.getAvatarView());

        holder.getNameText().setText(salesman.getRealName());

        // TextUtils.isEmpty covers both null and "". In either case setText is skipped.
        if(!TextUtils.isEmpty(salesman.getNumber())){
            holder.getNumberText().setText(salesman.getNumber() + "");
        }
        int bankId=salesman.getBankId();
        Bank bank=bankHelper.queryBankById(bankId);
        // The icon and bank name are set only when the database returns a bank for the id.
        if(bank!=null){
            holder.getBankIcon().setImageResource(bank.getIconId());
            holder.getBankName().setText(bank.getName());

        }


        // Both branches set the same badge views and differ only in the reward amounts.
        if(displayMode==1){

            switch (position) {
                // First place shows an empty badge text on the lable_two mipmap, with green rank
                // text.
                case 0:
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRankText().setText("第一名");
                    holder.getRewardText().setText("奖励100元");
                    holder.getBadgeText().setText("");
                    holder.getRankText().setTextColor(Color.parseColor("#52C58C"));
                    holder.getBadgeText().setBackgroundResource(R.mipmap.lable_two);

                    break;
                case 1:
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRankText().setText("第二名");
                    holder.getRewardText().setText("奖励50元");
                    holder.getBadgeText().setText("2");
                    holder.getRankText().setTextColor(Color.parseColor("#52C58C"));
                    holder.getBadgeText().setBackgroundResource(R.drawable.lable_one);
                    break;
                // Third place uses the color #24C2DB and sets no badge background.
                case 2:
                    holder.getBadgeText().setText("3");
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRewardText().setText("奖励30元");
                    holder.getRankText().setText("第三名");
                    holder.getRankText().setTextColor(Color.parseColor("#24C2DB"));
                    break;
                // Positions 3 and above hide the whole badge layout.
                default:
                    holder.getRankBadgeLayout().setVisibility(View.GONE);

                    break;

            }


        }else{


            switch (position) {
                case 0:
                    holder.getBadgeText().setText("");
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRankText().setText("第一名");
                    holder.getRewardText().setText("奖励500元");
                    holder.getRankText().setTextColor(Color.parseColor("#52C58C"));
                    holder.getBadgeText().setBackgroundResource(R.mipmap.lable_two);

                    break;
                case 1:
                    holder.getBadgeText().setText("2");
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRankText().setText("第二名");
                    holder.getRewardText().setText("奖励300元");
                    holder.getRankText().setTextColor(Color.parseColor("#52C58C"));
                    holder.getBadgeText().setBackgroundResource(R.drawable.lable_one);
                    break;
                case 2:
                    holder.getBadgeText().setText("3");
                    holder.getRankBadgeLayout().setVisibility(View.VISIBLE);
                    holder.getRewardText().setText("奖励150元");
                    holder.getRankText().setText("第三名");
                    holder.getRankText().setTextColor(Color.parseColor("#24C2DB"));
                    break;
                default:
                    holder.getRankBadgeLayout().setVisibility(View.GONE);

                    break;

            }
      }
        return convertView;
    }

    /**
     * Caches a rank row's child views. Each getter runs findViewById once, while its field is
     * still null.
     */
    class SalesmanHolder {
        View itemView;
        ImageView avatarView;
        ImageView bankIcon;
        TextView bankName;
        TextView nameText;
        LinearLayout rankBadgeLayout;
        TextView rankText;
        TextView badgeText;
        TextView numberText;
        TextView rewardText;

        /**
         * Keeps only the row root. The lookups wait until the first getter call.
         */
        public SalesmanHolder(View itemView) {
            this.itemView = itemView;

        }

        public TextView getRewardText()
        {
            if(this.rewardText==null){
                this.rewardText=(TextView)itemView.findViewById(R.id.text_reward);
            }
            return this.rewardText;
        }

        public void setRewardText(TextView rewardText)
        {
            this.rewardText=rewardText;
        }

        public TextView getNumberText()
        {
            if(this.numberText==null){
                // Looks up the number view by the intergral_number id.
                this.numberText=(TextView)itemView.findViewById(R.id.intergral_number);
            }
            return this.numberText;
        }

        public void setNumberText(TextView numberText)
        {
            this.numberText=numberText;
        }

        public TextView getRankText()
        {
            if(this.rankText==null){
                this.rankText=(TextView)itemView.findViewById(R.id.text_rank);
            }
            return this.rankText;
        }

        public void setRankText(TextView rankText)
        {
            this.rankText=rankText;
        }

        public LinearLayout getRankBadgeLayout()
        {
            if(this.rankBadgeLayout==null){
                this.rankBadgeLayout=(LinearLayout)itemView.findViewById(R.id.rank_badge_layout);
            }
            return this.rankBadgeLayout;
        }

        public void setRankBadgeLayout(LinearLayout rankBadgeLayout)
        {
            this.rankBadgeLayout=rankBadgeLayout;
        }

        public TextView getBadgeText()
        {
            if(this.badgeText==null){
                this.badgeText=(TextView)itemView.findViewById(R.id.text_badge);
            }
            return this.badgeText;
        }

        public void setBadgeText(TextView badgeText)
        {
            this.badgeText=badgeText;
        }

        public TextView getBankName()
        {
            if(this.bankName==null){
                this.bankName=(TextView)itemView.findViewById(R.id.rank_bank_name);
            }
            return this.bankName;
        }

        public void setBankName(TextView bankName)
        {
            this.bankName=bankName;
        }

        public ImageView getBankIcon()
        {
            if(this.bankIcon==null){
                this.bankIcon=(ImageView)itemView.findViewById(R.id.rank_bank_icon);
            }
            return this.bankIcon;
        }

        public void setBankIcon(ImageView bankIcon)
        {
            this.bankIcon=bankIcon;
        }




        public ImageView getAvatarView()
        {
            if(this.avatarView==null){
                this.avatarView=(ImageView)itemView.findViewById(R.id.rank_avatar_image);
            }
            return this.avatarView;
        }

        public void setAvatarView(ImageView avatarView)
        {
            this.avatarView=avatarView;
        }

        public TextView getNameText()
        {
            if(this.nameText==null){
                this.nameText=(TextView)itemView.findViewById(R.id.salesman_name);
            }
            return this.nameText;
        }

        public void setNameText(TextView nameText)
        {
            this.nameText=nameText;
        }

    }



}
