/*
 * Shows a personal credit report summary parsed from a JSON string, with four tappable blocks that
 * pass the same string to ReportActivity's detail screens. newInstance stores the data and a flag
 * as arguments, onCreate copies them into fields, onCreateView looks up every view, and
 * onViewCreated fills the views from the JSON or with placeholders when no data is given. The
 * report string lives in a static field, so the block listeners and getReportData read whatever
 * value any instance stored last. A three-item share menu slides in and out through staggered
 * animators whose listener classes toggle visibility and the dimmed backdrop; saveAndShareReport
 * writes HTML to external storage and opens a share chooser.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.ralrovan.personalcreditreportengine.customview.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报告界面
 */
public class ReportFragment extends Fragment {

	/**
	 * Both argument keys are prefixed with the fully qualified class name, which keeps them
	 * specific to this fragment inside the arguments bundle.
	 */
	private static final String KEY_REPORT_DATA = ReportFragment.class.getName() + ".KEY_REPORT_DATA";
	private static final String KEY_ONLY_SHOW_REPORT = ReportFragment.class.getName() + ".KEY_ONLY_SHOW_REPORT";
	/**
	 * Length of each share-menu slide in milliseconds. The 210 and 420 ms stagger delays in the
	 * animate methods are separate literals, so changing this value does not move them.
	 */
	private static final int ANIMATION_DURATION = 420;// 动画持续时间
	/**
	 * Static flag set together with hasReportDataError when the data is "{}" or cannot be parsed.
	 * Nothing in this class resets it, so once set it stays true for later instances too.
	 */
	public static boolean dataError = false;// 是否有报告数据错误
	private TextView personalQueryView, organizationQueryView;
	private LinearLayout blockOne, blockTwo, blockThree, blockFour;
	private ImageView imageOne, imageTwo, imageThree, imageFour;
	/**
	 * Package-private so the animator listener classes can change the visibility of these views
	 * directly.
	 */
	View shareMenuLayout, transparentView;
	TextView checkReportView, exportReportView, showQrCodeView;
	private Header header;
	private TextView realNameView, maritalStatusView;
	private TextView idNumberView, reportDateView;
	private TextView overdueHintView;
	private TextView creditCardAccountsView, creditCardHoldsView;
	private TextView creditCardOverduesView, creditCardGuaranteesView;
	private TextView creditCardSeverityOverduesView, loanAccountsView;
	private TextView loanOverduesView, loanHoldsView;
	private TextView loanGuaranteesView, loanSeverityOverduesView;
	private TextView taxRecordsView, civilJudgementRecordsView;
	private TextView enforceRecordsView, punishmentRecordsView;
	private TextView teleconOwnRecordsView, reportNumberView;
	/**
	 * Read once in onCreate and used as the off-screen distance for every slide; for example, a
	 * width of 1080 means items travel between -1080 and 0.
	 */
	private int screenWidth;// 设备屏幕宽度
	/**
	 * Static, so every instance shares one value, and the block click listeners read it rather
	 * than per-fragment state.
	 */
	static String reportData;// 报告数据
	private boolean onlyShowReport;// 标记是否仅查看报告
	/**
	 * Per-instance error flag that ReportLoadCallback checks to decide whether closing the dialog
	 * also finishes the report.
	 */
	boolean hasReportDataError = false; // 是否有报告数据错误

	/**
	 * 使用报告数据创建ReportFragment
	 * 
	 * @param reportData
	 *            报告数据
	 * @return ReportFragment
	 */
	public static ReportFragment newInstance(String reportData, boolean onlyShowReport) {
		// The values go into the arguments bundle rather than fields because the bundle is
		// restored when the system recreates the fragment.
		ReportFragment fragment = new ReportFragment();
		Bundle args = new Bundle();
		args.putString(ReportFragment.KEY_REPORT_DATA, reportData);
		args.putBoolean(ReportFragment.KEY_ONLY_SHOW_REPORT, onlyShowReport);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the static reportData keeps whatever an earlier instance stored, and
		// onlyShowReport stays false.
		if (getArguments() != null) {
			reportData = getArguments().getString(ReportFragment.KEY_REPORT_DATA);
			onlyShowReport = getArguments().getBoolean(ReportFragment.KEY_ONLY_SHOW_REPORT);
		}
		// The animate methods use this width, so it must be set before the share menu can animate.
		screenWidth = AppUtils2.getScreenWidth(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View inflate = inflater.inflate(R.layout.kc_pcr_fragment_report, container, false);
		// Every view is looked up here. onViewCreated and the listener classes use them without
		// null checks, so each of these ids must exist in the layout.
		header = (Header) inflate.findViewById(R.id.kc_pcr_header);
		reportNumberView = (TextView) inflate.findViewById(R.id.kc_pcr_report_number);
		realNameView = (TextView) inflate.findViewById(R.id.kc_pcr_real_name);
		maritalStatusView = (TextView) inflate.findViewById(R.id.kc_pcr_marital_states);
		idNumberView = (TextView) inflate.findViewById(R.id.kc_pcr_id_number);
		reportDateView = (TextView) inflate.findViewById(R.id.kc_pcr_report_date);
		overdueHintView = (TextView) inflate.findViewById(R.id.kc_pcr_overdue_hint);
		blockOne = (LinearLayout) inflate.findViewById(R.id.kc_pcr_block_one);
		creditCardAccountsView = (TextView) inflate.findViewById(R.id.kc_pcr_credit_card_accounts);
		creditCardHoldsView = (TextView) inflate.findViewById(R.id.kc_pcr_credit_card_holds);
		creditCardOverduesView = (TextView) inflate.findViewById(R.id.kc_pcr_credit_card_overdues);
		creditCardGuaranteesView = (TextView) inflate.findViewById(R.id.kc_pcr_credit_card_guarantees);
		creditCardSeverityOverduesView = (TextView) inflate.findViewById(R.id.kc_pcr_credit_card_severity_overdues);
		blockTwo = (LinearLayout) inflate.findViewById(R.id.kc_pcr_block_two);
		loanAccountsView = (TextView) inflate.findViewById(R.id.kc_pcr_loan_accounts);
		loanHoldsView = (TextView) inflate.findViewById(R.id.kc_pcr_loan_holds);
		loanOverduesView = (TextView) inflate.findViewById(R.id.kc_pcr_loan_overdues);
		loanGuaranteesView = (TextView) inflate.findViewById(R.id.kc_pcr_loan_guarantees);
		loanSeverityOverduesView = (TextView) inflate.findViewById(R.id.kc_pcr_loan_severity_overdues);
		blockThree = (LinearLayout) inflate.findViewById(R.id.kc_pcr_block_three);
		taxRecordsView = (TextView) inflate.findViewById(R.id.kc_pcr_tax_records);
		civilJudgementRecordsView = (TextView) inflate.findViewById(R.id.kc_pcr_civil_judgement_records);
		enforceRecordsView = (TextView) inflate.findViewById(R.id.kc_pcr_enforce_records);
		punishmentRecordsView = (TextView) inflate.findViewById(R.id.kc_pcr_punishment_records);
		teleconOwnRecordsView = (TextView) inflate.findViewById(R.id.kc_pcr_telecon_own_records);
		blockFour = (LinearLayout) inflate.findViewById(R.id.kc_pcr_block_four);
		organizationQueryView = (TextView) inflate.findViewById(R.id.kc_pcr_organization_query);
		personalQueryView = (TextView) inflate.findViewById(R.id.kc_pcr_personal_query);
		imageOne = (ImageView) inflate.findViewById(R.id.kc_pcr_img_1);
		imageTwo = (ImageView) inflate.findViewById(R.id.kc_pcr_img_2);
		imageThree = (ImageView) inflate.findViewById(R.id.kc_pcr_img_3);
		imageFour = (ImageView) inflate.findViewById(R.id.kc_pcr_img_4);
		transparentView = inflate.findViewById(R.id.kc_pcr_view_transparent);
		shareMenuLayout = inflate.findViewById(R.id.kc_pcr_layout_choose_share_report);
		showQrCodeView = (TextView) inflate.findViewById(R.id.kc_pcr_tv_show_qrcode);
		checkReportView = (TextView) inflate.findViewById(R.id.kc_pcr_tv_check_report);
		exportReportView = (TextView) inflate.findViewById(R.id.kc_pcr_tv_export_report);
		return inflate;
	}

	private void shareFile(File file) {
		// Builds a send intent for any MIME type, with the file attached as a stream.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");// 设置分享类型为任何类型
		intent.putExtra(Intent.EXTRA_SUBJECT, "share");
		intent.putExtra(Intent.EXTRA_TEXT, "此处是要分享的内容");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Wrapping the intent in a chooser makes the user pick a target app each time; the chooser
		// title is empty.
		startActivity(Intent.createChooser(intent, ""));
	}

	/**
	 * 保存报告到sdcard并分享
	 * 
	 * @param htmlString
	 *            报告数据
	 */
	private void saveAndShareReport(String htmlString) {
		// Null or empty HTML returns before any storage access.
		if (TextUtils.isEmpty(htmlString)) {
			return;
		}
		String state = Environment.getExternalStorageState();
		// Only proceeds when external storage is mounted read/write; in any other state it shows a
		// toast and writes nothing.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath();
			path += "/data/report.html";
			File file = new File(path);
			// An existing non-empty file is shared as it is, without writing htmlString, so the
			// content from an earlier save is what gets sent.
			if (file.exists()) {// 检测文件是否存在
				if (file.length() > 0) {
					shareFile(file);
				} else {
					// An existing empty file is written first and shared only if the write
					// actually produced bytes.
					writeReportToFile(file, htmlString);
					if (file.length() > 0) {
						shareFile(file);
					}
				}
			} else {
				try {
					// A creation failure is only logged. writeReportToFile then tries to open the
					// stream anyway, and the length check below decides whether to share.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				writeReportToFile(file, htmlString);
				if (file.length() > 0) {
					shareFile(file);
				}
			}
		} else {
			Toast.makeText(getActivity(), "SD卡不可用", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 写入数据到文件
	 * 
	 * @param file
	 *            文件
	 * @param htmlString
	 *            html报告数据
	 */
	private void writeReportToFile(File file, String htmlString) {
		if (file != null) {
			FileOutputStream fileOutputStream = null;
			try {
				// Opening without append truncates the file, so any earlier content is replaced.
				fileOutputStream = new FileOutputStream(file);
				// The HTML is encoded as GBK. Any IOException, including an unsupported encoding,
				// is only logged and leaves the file empty or partial, which callers detect
				// through file.length().
				fileOutputStream.write(htmlString.getBytes("GBK"));
				fileOutputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream even when the write fails.
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void toggleShareMenu() {
		// isShown is true only when the layout and all its ancestors are visible. The layout
		// becomes VISIBLE when the export slide-in starts and GONE when the export slide-out ends,
		// so a toggle during the slide-out still counts as shown.
		if (shareMenuLayout.isShown()) {
			animateHideShareMenu();
		} else {
			// The backdrop fades in alongside the menu; closing relies on CheckReportHideListener
			// to fade it out.
			showTransparentBackground();
			animateShowShareMenu();
		}
	}

	/**
	 * 显示分享弹出view
	 */
	private void animateShowShareMenu() {
		// Slides the export item from one screen width off to the left to its resting place, for
		// example x from -1080 to 0 over 420 ms.
		ObjectAnimator exportAnimator = ObjectAnimator.ofFloat(exportReportView, "translationX", -screenWidth, 0);
		exportAnimator.setDuration(ANIMATION_DURATION);
		exportAnimator.addListener(new ChooseMenuShowListener(this));
		// Stagger: export starts at 0 ms, check-report at 210 and QR code at 420, so all three are
		// in place by 840 ms. Each listener reveals its item only when that item's own animator
		// starts.
		exportAnimator.setStartDelay(0);
		exportAnimator.start();

		ObjectAnimator checkReportAnimator = ObjectAnimator.ofFloat(checkReportView, "translationX", -screenWidth, 0);
		checkReportAnimator.setDuration(ANIMATION_DURATION);
		checkReportAnimator.setStartDelay(210);
		checkReportAnimator.addListener(new CheckReportShowListener(this));
		checkReportAnimator.start();

		ObjectAnimator qrcodeAnimator = ObjectAnimator.ofFloat(showQrCodeView, "translationX", -screenWidth, 0);
		qrcodeAnimator.setDuration(ANIMATION_DURATION);
		qrcodeAnimator.setStartDelay(420);
		qrcodeAnimator.addListener(new QrCodeShowListener(this));
		qrcodeAnimator.start();
	}

	/**
	 * 隐藏分享弹出框view
	 */
	private void hideShareMenu() {
		// Non-animated close: starts the backdrop fade and hides the container and all three items
		// at once.
		hideTransparentBackground();
		shareMenuLayout.setVisibility(View.GONE);
		showQrCodeView.setVisibility(View.GONE);
		checkReportView.setVisibility(View.GONE);
		exportReportView.setVisibility(View.GONE);
	}

	/**
	 * 隐藏分享弹出view
	 */
	private void animateHideShareMenu() {
		// Hiding runs in the reverse order of showing: the QR code leaves first and export leaves
		// last, each sliding from 0 to -screenWidth.
		ObjectAnimator qrCodeAnimator = ObjectAnimator.ofFloat(showQrCodeView, "translationX", 0, -screenWidth);
		qrCodeAnimator.setDuration(ANIMATION_DURATION);
		qrCodeAnimator.setStartDelay(0);
		qrCodeAnimator.addListener(new QrCodeHideListener(this));
		qrCodeAnimator.start();

		ObjectAnimator checkReportAnimator = ObjectAnimator.ofFloat(checkReportView, "translationX", 0, -screenWidth);
		checkReportAnimator.setDuration(ANIMATION_DURATION);
		checkReportAnimator.setStartDelay(210);
		// When this slide ends at 630 ms (210 + 420), its listener also starts the backdrop
		// fade-out.
		checkReportAnimator.addListener(new CheckReportHideListener(this));
		checkReportAnimator.start();

		ObjectAnimator exportAnimator = ObjectAnimator.ofFloat(exportReportView, "translationX", 0, -screenWidth);
		exportAnimator.setDuration(ANIMATION_DURATION);
		// The export slide ends at 840 ms, and only then does ExportHideListener set the container
		// GONE.
		exportAnimator.setStartDelay(420);
		exportAnimator.addListener(new ExportHideListener(this));
		exportAnimator.start();
	}

	/**
	 * 显示透明背景view
	 */
	private void showTransparentBackground() {
		// 210 ms fade to full opacity; TransparentShowListener sets the view VISIBLE at the start
		// so the fade can be seen.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(transparentView, "alpha", 0f, 1f);
		alphaAnimator.setDuration(210);
		alphaAnimator.addListener(new TransparentShowListener(this));
		alphaAnimator.start();
	}

	/**
	 * 隐藏透明背景view
	 */
	final void hideTransparentBackground() {
		// 210 ms fade to transparent; TransparentHideListener then sets the view GONE, so it is
		// neither drawn nor given layout space.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(transparentView, "alpha", 1f, 0f);
		alphaAnimator.setDuration(210);
		alphaAnimator.addListener(new TransparentHideListener(this));
		alphaAnimator.start();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Attaches ReportLoadCallback to a new dialog before the views are filled.
		showLoadingDialog();
		header.setLeftOnClickListener(new BackClickListener4(this));
		// Null or empty data shows masked placeholders, and the block listeners are still bound.
		if (TextUtils.isEmpty(reportData)) {
			showEmptyState();
			bindBlockClickListeners();
		} else {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(reportData);
				// "{}" parses but has no keys, so it counts as a data error: both flags are set,
				// the error dialog is shown, and the method returns before any listeners are
				// bound.
				if (jsonObject.length() == 0) {
					dataError = true;
					hasReportDataError = true;
					MessageDialog2.newInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_report_data_error)).show(getFragmentManager(), null);
					return;
				}
			} catch (JSONException e1) {
				// A parse failure is only logged; jsonObject stays null and the next block handles
				// that case.
				e1.printStackTrace();
			}
			try {
				// Unparseable data is handled like "{}": both error flags, the error dialog and no
				// listeners.
				if (jsonObject == null) {
					dataError = true;
					hasReportDataError = true;
					MessageDialog2.newInstance(getString(R.string.kc_pcr_title), getString(R.string.kc_pcr_report_data_error)).show(getFragmentManager(), null);
					return;
				}
				// Each getString or getInt throws JSONException when a key is missing or has the
				// wrong type. That skips every remaining assignment and leaves those views with
				// their layout text, but the listeners are still bound afterwards.
				reportNumberView.setText(String.format(getString(R.string.kc_pcr_report_number), jsonObject.getString("reportNumber")));
				realNameView.setText(String.format(getString(R.string.kc_pcr_report_real_name), jsonObject.getString("realName")));
				maritalStatusView.setText(jsonObject.getString("maritalStatus"));
				idNumberView.setText(String.format(getString(R.string.kc_pcr_report_id_number), jsonObject.getString("idNumber")));
				reportDateView.setText(String.format(getString(R.string.kc_pcr_report_date), jsonObject.getString("reportDate")));

				// Example: credit-card overdues 2 and loan overdues 3 give a hint formatted with
				// 5. When both are 0, the hint is collapsed to height 0 instead.
				if (jsonObject.getJSONObject("creditCardRecords").getInt("overdues") > 0 || jsonObject.getJSONObject("loanRecords").getInt("overdues") > 0) {
					int overdueAll = jsonObject.getJSONObject("creditCardRecords").getInt("overdues") + jsonObject.getJSONObject("loanRecords").getInt("overdues");
					overdueHintView.setText(String.format(getString(R.string.kc_pcr_credit_card_overdue_and_loan_overdue_hint), overdueAll));
				} else {
					overdueHintView.setHeight(0);
				}
				creditCardAccountsView.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("accounts")));
				creditCardHoldsView.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("holds")));
				// Counts above zero are shown in red; a count of zero keeps the layout's color.
				if (jsonObject.getJSONObject("creditCardRecords").getInt("overdues") > 0) {
					creditCardOverduesView.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
				}
				creditCardOverduesView.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("overdues")));
				creditCardGuaranteesView.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("guarantees")));
				if (jsonObject.getJSONObject("creditCardRecords").getInt("severityOverdues") > 0) {
					creditCardSeverityOverduesView.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
				}
				creditCardSeverityOverduesView.setText(String.valueOf(jsonObject.getJSONObject("creditCardRecords").getInt("severityOverdues")));
				loanAccountsView.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("accounts")));
				loanHoldsView.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("holds")));
				if (jsonObject.getJSONObject("loanRecords").getInt("overdues") > 0) {
					loanOverduesView.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
				}
				loanOverduesView.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("overdues")));
				loanGuaranteesView.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("guarantees")));
				if (jsonObject.getJSONObject("loanRecords").getInt("severityOverdues") > 0) {
					loanSeverityOverduesView.setTextColor(getResources().getColor(R.color.kc_pcr_c_red_1));
				}
				loanSeverityOverduesView.setText(String.valueOf(jsonObject.getJSONObject("loanRecords").getInt("severityOverdues")));
				taxRecordsView.setText(String.valueOf(jsonObject.getJSONObject("publicRecords").getInt("taxRecords")));
				civilJudgementRecordsView.setText(String.valueOf(jsonObject.getJSONObject("publicRecords").getInt("civilJudgementRecords")));
				enforceRecordsView.setText(String.valueOf(jsonObject.getJSONObject("publicRecords").getInt("enforceRecords")));
				punishmentRecordsView.setText(String.valueOf(jsonObject.getJSONObject("publicRecords").getInt("punishmentRecords")));
				teleconOwnRecordsView.setText(String.valueOf(jsonObject.getJSONObject("publicRecords").getInt("teleconOwnRecords")));
				organizationQueryView.setText(String.valueOf(jsonObject.getJSONObject("queryRecords").getInt("organizationQueryTotal")));
				personalQueryView.setText(String.valueOf(jsonObject.getJSONObject("queryRecords").getInt("personalQueryTotal")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after either a full or a partial fill, since JSON errors are caught above.
			bindBlockClickListeners();
		}
	}

    /**
     * 显示空状态报告
     */
    private void showEmptyState() {
        // Placeholder report with no data: the number is masked, and the name and id come from
        // LoginInfoStore when stored, with asterisks otherwise.
        reportNumberView.setText("**********");
        String realName = LoginInfoStore.getRealName(getActivity());
        if (TextUtils.isEmpty(realName)) {
            realNameView.setText("***");
        } else {
            realNameView.setText(realName);
        }
        String idNumber = LoginInfoStore.getIdNumber(getActivity());
        if (TextUtils.isEmpty(idNumber)) {
            idNumberView.setText("******************");
        } else {
            idNumberView.setText(idNumber);
        }
        // The report date is hidden rather than masked, and the hint says there is no credit
        // information.
        reportDateView.setVisibility(View.GONE);
        overdueHintView.setText(getString(R.string.kc_pcr_none_credit_info));
        // The four block images are hidden and the blocks are set non-clickable before every count
        // is set to "0".
        imageOne.setVisibility(View.GONE);
        imageTwo.setVisibility(View.GONE);
        imageThree.setVisibility(View.GONE);
        imageFour.setVisibility(View.GONE);
        blockOne.setClickable(false);
        blockTwo.setClickable(false);
        blockThree.setClickable(false);
        blockFour.setClickable(false);
        creditCardAccountsView.setText("0");
        creditCardHoldsView.setText("0");
        creditCardOverduesView.setText("0");
        creditCardGuaranteesView.setText("0");
        creditCardSeverityOverduesView.setText("0");
        loanAccountsView.setText("0");
        loanHoldsView.setText("0");
        loanOverduesView.setText("0");
        loanGuaranteesView.setText("0");
        loanSeverityOverduesView.setText("0");
        taxRecordsView.setText("0");
        civilJudgementRecordsView.setText("0");
        enforceRecordsView.setText("0");
        punishmentRecordsView.setText("0");
        teleconOwnRecordsView.setText("0");
        organizationQueryView.setText("0");
        personalQueryView.setText("0");
    }

    /**
     * 绑定点击监听器
     */
    private void bindBlockClickListeners() {
        // Each block opens a different ReportActivity detail screen, and all of them pass the same
        // static reportData.
        blockOne.setOnClickListener(new BlockOneClickListener(this));
        blockTwo.setOnClickListener(new BlockTwoClickListener(this));
        blockThree.setOnClickListener(new BlockThreeClickListener(this));
        blockFour.setOnClickListener(new BlockFourClickListener(this));
    }

	/**
	 * 获取报告数据
	 */
	public static String getReportData() {
		// Static accessor, so callers get the value last stored by any instance, or null if none
		// has been stored.
		return reportData;
	}

	/**
	 * 是否未登录
	 */
	final boolean isNotLoggedIn() {
		// "Logged in" means the SDK holds a non-empty id number; both null and "" count as not
		// logged in.
		return TextUtils.isEmpty(CreditReportSdk.getInstance().getIdNumber());
	}

	/**
	 * 创建对话框并设置关闭回调
	 */
	private void showLoadingDialog() {
		// The dialog has an empty title and message; closing it runs ReportLoadCallback, which
		// finishes the report only if hasReportDataError is set.
		MessageDialog2 dialogFactory = MessageDialog2.newInstance("", "");
		dialogFactory.setListener(new ReportLoadCallback(this));
	}
}
