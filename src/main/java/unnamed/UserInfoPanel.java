/*
 * Controller for the salesman info panel. It binds the avatar, name, level, experience bar, a
 * 0-to-20 progress bar and stat rows from a root view, sends their clicks to one listener, and
 * reads all data from AppConfig.currentSalesman. The panel starts hidden, and updateVisibility
 * shows it only while a salesman is logged in. refresh updates the texts and avatar, then the
 * experience bar, then the progress bar. A ShopItemHolder over the same root manages the action
 * panel, and the button row is toggled opposite to it.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Bank;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPanel {
    /**
     * Root container, kept hidden until updateVisibility finds a logged-in salesman.
     */
    private View root;
    /**
     * isVisible reads this holder's container, not the root.
     */
    public ShopItemHolder actionPanel;

    private ImageView avatar;
    private TextView nameText;
    private TextView levelText;
    private ImageView cardIcon;
    private View expBar;
    private View expFill;
    private View expIndicator;

    private View progressBar;
    private View progressFill;
    private View progressThumb;
    private TextView progressText;

    private RelativeLayout toolsRow;
    private RelativeLayout rmbRow;
    private RelativeLayout crystalRow;

    /**
     * Upper bound for setProgress, fixed at 20 in the constructor and read by resetProgress and
     * getProgressMax.
     */
    int progressMax;

    private LinearLayout buttonLayout;
    private TextView statToolsText;
    private TextView rmbText;
    private TextView crystalText;
    /**
     * Experience needed per level, indexed by level minus 1, so level 1 reads expTable[0].
     */
    private int[] expTable;

    /**
     * Starts empty, so the avatar lookup in updateProfile finds nothing until setBanks supplies
     * the list.
     */
    private List<Bank> banks=new ArrayList<>();

    public UserInfoPanel(View root, Context context, View.OnClickListener listener) {
        bindViews(root, listener);
        // updateExp reads the entry for the current level and, after a level-up, the next one, so
        // the array needs entries up to the highest level reached plus one.
        expTable=context.getResources().getIntArray(R.array.expTable);
        progressMax=20;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
    }

    private void bindViews(View view, View.OnClickListener listener) {
        root = view;
        root.setVisibility(View.GONE);
        actionPanel=new ShopItemHolder(view, listener);
        buttonLayout = (LinearLayout) view.findViewById(R.id.btn_layout);

        avatar = (ImageView) view.findViewById(R.id.image);
        nameText = (TextView) view.findViewById(R.id.nameText);
        levelText = (TextView) view.findViewById(R.id.levelTxt);
        cardIcon = (ImageView) view.findViewById(R.id.cardIcon);
        expBar = view.findViewById(R.id.expBar);
        expFill = view.findViewById(R.id.expFullBar);
        expIndicator = view.findViewById(R.id.expIndicator);

        progressText = (TextView) view.findViewById(R.id.progressTxt);
        progressBar = view.findViewById(R.id.progressBar);
        progressFill = view.findViewById(R.id.progressFullBar);
        progressThumb = view.findViewById(R.id.progressIndicator);

        toolsRow = (RelativeLayout) view.findViewById(R.id.statsRow);
        rmbRow = (RelativeLayout) view.findViewById(R.id.rmbRow);
        crystalRow = (RelativeLayout) view.findViewById(R.id.crystalRow);

        statToolsText = (TextView) view.findViewById(R.id.toolsTxt);
        rmbText = (TextView) view.findViewById(R.id.rmbTxt);
        crystalText = (TextView) view.findViewById(R.id.crystalTxt);

        avatar.setOnClickListener(listener);
        cardIcon.setOnClickListener(listener);
        progressText.setOnClickListener(listener);
        toolsRow.setOnClickListener(listener);
        rmbRow.setOnClickListener(listener);
        crystalRow.setOnClickListener(listener);
    }

    public void updateVisibility() {
        // Visibility follows login state only, not whether the texts have been filled.
        if (AppConfig.currentSalesman != null) {
            root.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    public boolean isVisible() {
        return actionPanel.container.getVisibility() == View.VISIBLE;
    }

    /** 填充ActionPanel. */
    public void bindProfile(ProfileInfo profileInfo) {
        actionPanel.bindItem(profileInfo);
    }

    /**
     * The button row and the action panel are toggled in opposite directions; INVISIBLE rather
     * than GONE keeps the row's space in the layout.
     */
    public void showButtons() {
        actionPanel.hide();
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same button state as hideButtons, but the profile is also passed to the holder; bindProfile
     * fills the holder without touching the buttons.
     */
    public void displayProfile(ProfileInfo profileInfo) {
        actionPanel.display(profileInfo);
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    public void hideButtons() {
        actionPanel.show();
        buttonLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters: updateProfile sets the level text first, so a level-up in updateExp can then
     * overwrite it with the new level.
     */
    public void refresh(int currentProgress) {
        updateProfile();
        updateExp();
        setProgress(currentProgress);
    }

    /**
     * Same texts as updateProfile, without touching the avatar.
     */
    public void updateStats() {
        if (AppConfig.currentSalesman != null) {
            nameText.setText(AppConfig.currentSalesman.getRealName());
            levelText.setText("LV." + AppConfig.currentSalesman.getLevel());
            statToolsText.setText(AppConfig.currentSalesman.getStatTools() + "");
            // The int cast truncates toward zero, so an rmb of 12.9 shows as 12.
            rmbText.setText(((int) AppConfig.currentSalesman.getRmb()) + "");
            crystalText.setText(AppConfig.currentSalesman.getCrystal() + "");
        }
    }

    public void updateProfile() {
        if (AppConfig.currentSalesman != null) {
            nameText.setText(AppConfig.currentSalesman.getRealName());
            levelText.setText("LV." + AppConfig.currentSalesman.getLevel());
            statToolsText.setText(AppConfig.currentSalesman.getStatTools() + "");
            rmbText.setText(((int) AppConfig.currentSalesman.getRmb()) + "");
            crystalText.setText(AppConfig.currentSalesman.getCrystal() + "");
            // With no image path, the avatar uses the icon of the bank whose id matches the
            // salesman's bankId; if no bank matches, the avatar keeps its current image.
            if (AppConfig.currentSalesman.getImagePath()==null || AppConfig.currentSalesman.getImagePath().length()==0) {
                for(int i=0;i<banks.size();i++) {
                    if (banks.get(i).getId()==AppConfig.currentSalesman.getBankId()) {
                        avatar.setImageResource(banks.get(i).getIconId());
                        break;
                    }
                }
            } else {
                // Otherwise the image is loaded asynchronously from the upload prefix plus the
                // image path.
                ImageLoader.getInstance().displayImage("http://images.example/uploadfiles/" + AppConfig.currentSalesman.getImagePath(), avatar);
            }
        }
    }

    public void updateExp() {
        if(AppConfig.currentSalesman != null) {
            // Share of the current level's requirement already earned; for example, 50 exp at
            // level 2 with expTable[1] = 200 gives 0.25.
            float ratio =(float) AppConfig.currentSalesman.getExp() / (float)expTable[ AppConfig.currentSalesman.getLevel() - 1];
            // Exactly full: the level rises, the requirement is taken from exp and the bar empties.
            if (ratio==1) {
                ratio=0;
                AppConfig.currentSalesman.setExp( AppConfig.currentSalesman.getExp() - expTable[ AppConfig.currentSalesman.getLevel() - 1]);
                AppConfig.currentSalesman.setLevel( AppConfig.currentSalesman.getLevel() + 1);
                levelText.setText("LV." + AppConfig.currentSalesman.getLevel());
            } else if(ratio>1) {
                // Over-full: the requirement is subtracted once, the level rises and the ratio is
                // recomputed against the next level. For example, 250 of 200 leaves 50, and with
                // expTable[2] = 500 the ratio becomes 0.1. One call raises the level by at most
                // one.
                AppConfig.currentSalesman.setExp( AppConfig.currentSalesman.getExp() - expTable[ AppConfig.currentSalesman.getLevel() - 1]);
                AppConfig.currentSalesman.setLevel( AppConfig.currentSalesman.getLevel() + 1);
                ratio =(float)AppConfig.currentSalesman.getExp() / (float)expTable[ AppConfig.currentSalesman.getLevel() - 1];
                levelText.setText("LV." + AppConfig.currentSalesman.getLevel());
            }
            // The width comes from the laid-out bar, so before layout getWidth is 0 and the fill
            // is drawn empty.
            int currentWidth = (int) (ratio * expBar.getWidth());
            // Negative exp would give a negative width, so the width is clamped to 0.
            if (currentWidth < 0)
                currentWidth = 0;

            RelativeLayout.LayoutParams params;
            LinearLayout.LayoutParams expParams = (LinearLayout.LayoutParams) expIndicator
                    .getLayoutParams();
            int remaining = expBar.getWidth() - currentWidth;
            // With more than 10 px left, the fill takes the computed width and the indicator is 20
            // px wider to lead it. Near the end, only the indicator is resized and the fill keeps
            // its previous width.
            if (remaining > 10) {
                params = (RelativeLayout.LayoutParams) expFill.getLayoutParams();
                params.width = currentWidth;
                expFill.setLayoutParams(params);
                // For example, on a 300 px bar at ratio 0.25 the fill is 75 px, 225 px remain, and
                // the indicator is 95 px.
                expParams.width = currentWidth + 20;
                expIndicator.setLayoutParams(expParams);
            } else {
                expParams.width = currentWidth;
                expIndicator.setLayoutParams(expParams);
            }
        }
    }

    /**
     * Fills the bar to the maximum, 20.
     */
    public void resetProgress() {
        setProgress(progressMax);
    }

    /***
     * @param progress 0-progressMax
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped first, so 25 shows as 20 and -3 shows as 0.
        if (progress > progressMax) {
            progress = progressMax;
        } else if(progress < 0) {
            progress = 0;
        }

        RelativeLayout.LayoutParams params;
        // For example, progress 5 of 20 gives 0.25, which is a 100 px fill on a 400 px bar.
        float ratio = (float) progress / (float) progressMax;
        progressText.setText(progress + "");

        int currentWidth = (int) (ratio * progressBar.getWidth());
        if (currentWidth < 0)
            currentWidth = 0;

        LinearLayout.LayoutParams progressParams = (LinearLayout.LayoutParams) progressThumb
                .getLayoutParams();
        int remaining = progressBar.getWidth() - currentWidth;
        // A full bar also takes this branch so that the fill reaches the end.
        if (remaining > 10 || ratio == 1) {
            params = (RelativeLayout.LayoutParams) progressFill.getLayoutParams();
            params.width = currentWidth;
            progressFill.setLayoutParams(params);
            // When full, the thumb matches the fill instead of adding the 20 px lead, so it does
            // not run past the bar.
            progressParams.width = (ratio == 1) ? currentWidth : currentWidth + 20;
            progressThumb.setLayoutParams(progressParams);
        } else {
            // Within 10 px of the end but not full, only the thumb is resized.
            progressParams.width = currentWidth;
            progressThumb.setLayoutParams(progressParams);
        }
    }

    public int getProgressMax() {
        return progressMax;
    }
}
