/*
 * Shows a list page that fetches rows from the server, displays them in a ListView and, when
 * viewType is 1, lets the user check rows and submit them together with values gathered in a form
 * dialog. After inflation, initViews wires the widgets, request() queues the first list query (or
 * starts an open flow when not logged in), and receive() turns a LoanResponse into the shared form
 * state and a row-by-column dataTable before posting a refresh to the UI thread. The submit button
 * either shows the dialog, prefilled from saved preferences, or sends the checked rows directly.
 * The listeners, runnables and adapter built here are each given this, and the static accessor
 * methods expose the view's private state and methods to other classes. accountType, typeOptions
 * and formData are static, so every instance shares them and they survive onRemove.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import unnamed.PageLifecycle;
import unnamed.DataListener;
import unnamed.ToastUtil;
import unnamed.AppContext;
import unnamed.RequestPacket;
import unnamed.PushAction;
import unnamed.PreferenceHelper;
import unnamed.RequestException;
import unnamed.AppUtil;
import unnamed.RequestRegistry;
import unnamed.NetResponse;
import unnamed.LoanResponse;
import unnamed.DataResponse;
import unnamed.AttrIds;
import unnamed.ActivityChecker;
import unnamed.PersonalConfirmListener;
import unnamed.PersonalCancelListener;
import unnamed.ProductConfirmListener;
import unnamed.ProductCancelListener;
import unnamed.ReloadRunnable;
import unnamed.ShowRunnable;
import unnamed.RefreshRunnable;
import unnamed.OpenRunnable;
import unnamed.FormData;
import unnamed.ItemAdapter;
import unnamed.ExtraOptions;
import unnamed.ChoiceOptions;
import unnamed.OptionList;

/**
 * Acts as its own click, scroll, item-click, page-lifecycle and data listener, so all callbacks
 * land on this one object and share its fields.
 */
public class JHLCkh extends LinearLayout implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PageLifecycle, DataListener {

	// 配置项
	private static int accountType = 0;
	/**
	 * Replaced with a new builder on every showDialog call.
	 */
	private AlertDialog.Builder dialogBuilder = null;

	/**
	 * Code/label pairs parsed from response extra 3097; null until a LoanResponse supplies them,
	 * and reset to null whenever parsing that response throws.
	 */
	private static OptionList typeOptions = null;
	/**
	 * Static and shared by every instance; holds both server-supplied values and what the user
	 * typed in the dialog, and is what sendSubmit and savePreferences read.
	 */
	private static FormData formData = new FormData();
	// 界面组件
	private TextView titleView;
	// 通用组件
	private LayoutInflater inflater;
	private LinearLayout containerLayout;
	private ListView listView = null;
	private Button submitButton = null;

	/**
	 * Last non-null runtime value passed to parseRuntimeParam.
	 */
	private String runtimeParam = null;
	/**
	 * Set once the first list query is queued; request() does not queue again while it is true,
	 * and onForeground resends only after it is set.
	 */
	private boolean requestSent = false;
	/**
	 * One slot per response column, each set to 0xffffffff, which is -1 as an int.
	 */
	private int[] requestIds;
	/**
	 * Rows by columns from the last table response; column 0 of a checked row is what sendSubmit
	 * sends for that row.
	 */
	private String[][] dataTable;
	/**
	 * One entry per dataTable row, 1 for checked and 0 for unchecked; allocated only when viewType
	 * is 1.
	 */
	private int[] checkStates;
	/**
	 * These defaults equal the "3047" mode.
	 */
	private int listPage1Id = 20257;
	/**
	 * Page id used for the submit request; switched together with the two list ids by
	 * parseRuntimeParam.
	 */
	private int submitPageId = 20256;
	/**
	 * List page used when viewType is not 1.
	 */
	private int listPage2Id = 20257;
	private ItemAdapter listAdapter;
	/**
	 * Read from the XML attribute with default 1; 1 gives a checkable list with submit and
	 * select-all buttons, 2 a plain list with an adapter, and any other value no adapter at all.
	 */
	private int viewType;
	private Button selectAllButton = null;
	/**
	 * Caption and content of the last DataResponse, kept for ShowRunnable through the static
	 * accessors.
	 */
	private String responseKey = null;
	private String responseValue = null;
	/**
	 * True means the next select-all click checks every row; onClick and updateSelectAllText keep
	 * it in step with the button text.
	 */
	private boolean allSelected = true;
	/**
	 * Appended to every preference key, so saved dialog values are kept per user.
	 */
	private String userId;
	/**
	 * Compared with 10000 in onClick to decide whether a formMode 0 submit first shows the dialog.
	 */
	private int kaihuFlag;

	/**
	 * 0 or 1, set by parseRuntimeParam; picks the dialog layout and the submit path.
	 */
	private int formMode;
	private EditText orgLegalPersonNameEdit = null;
	private EditText orgAgentNameEdit = null;
	private EditText orgAgentPhoneEdit = null;
	private EditText orgAgentIdNumberEdit = null;
	private Spinner dialogSpinner = null;
	private String titleText;
	// 界面组件
	private EditText realNameInput;
	private EditText agentNameInput;
	private EditText extraInput;
	private TextView hintLabelA;
	private TextView hintLabelB;
	private Spinner choiceSpinner;
	private Spinner optionSpinner;
	private EditText inputF;
	private EditText inputG;
	private EditText inputH;
	private EditText inputI;
	private EditText inputJ;
	private EditText inputK;
	private EditText inputL;
	private EditText inputM;
	private EditText inputN;
	private EditText inputP;
	private Spinner idTypeSpinner;
	private Spinner extraSpinner;
	/**
	 * Last index matched from extra 3109 in receive; also mirrored into
	 * formData.choiceSpinnerIndex.
	 */
	private int selectedIndex = 0;
	// 选项数据
	private String[] genderOptions = new String[] { "男", "女" };

	/**
	 * Built without attributes, so readAttributes never runs and viewType stays 0; initViews then
	 * creates no adapter and leaves the buttons unwired.
	 */
	public JHLCkh(Context context) {
		super(context);
	}

	public JHLCkh(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	/**
	 * Index 0 of the styleable defaults to 1; the TypedArray is recycled once read, as the
	 * platform requires.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, AttrIds.JHLCkh);
		viewType = array.getInt(0, 1);
		array.recycle();
	}

	/**
	 * Runs from onFinishInflate, when the inflated children exist, and expects the layout to
	 * contain the list view id and, for viewType 1, both button ids.
	 */
	private void initViews() {
		if (inflater == null) {
			inflater = LayoutInflater.from(getContext());
		}
		listView = (ListView) findViewById(2131100359);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		if (viewType == 1) {
			submitButton = (Button) findViewById(2131100293);
			submitButton.setOnClickListener(this);
			// Submit starts disabled; updateSubmitState enables it once any row is checked.
			submitButton.setEnabled(false);
			selectAllButton = (Button) findViewById(2131100358);
			selectAllButton.setOnClickListener(this);
			selectAllButton.setVisibility(VISIBLE);
			listAdapter = new ItemAdapter(this);
			listView.setAdapter(listAdapter);
			listView.setOnItemClickListener(this);
		} else if (viewType == 2) {
			listAdapter = new ItemAdapter(this);
			listView.setAdapter(listAdapter);
		}
		// Read once per inflation, so a config change later does not reach an existing view.
		kaihuFlag = AppUtil.getConfigStore().getInt("is_kfsjj_kaihu_info", 0);
		userId = ActivityChecker.getInstance(getContext()).getUserId();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Submit click: accountType 1 with kaihuFlag 10000 in formMode 0 shows the dialog, formMode 1
	 * always shows it, and every other case calls sendSubmit right away; each dialog path reloads
	 * saved fields first so the dialog is prefilled.
	 */
	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			if (accountType == 1 && kaihuFlag == 10000 && formMode == 0) {
				loadSavedFields();
				showDialog();
			} else if (formMode == 1) {
				loadSavedFields();
				showDialog();
			} else {
				sendSubmit();
			}
		} else if (v.getId() == 2131100358) { // 点击全选按钮
			if (allSelected) {
				setAllChecked(1);
				selectAllButton.setText(2131297003);
				allSelected = false;
			} else {
				setAllChecked(0);
				selectAllButton.setText(2131297002);
				allSelected = true;
			}
			listAdapter.refresh();
			updateSubmitState();
		}
	}

	/**
	 * Runs validateForm, which also copies the dialog fields into formData and shows a toast for
	 * the first empty field.
	 */
	public static boolean isFormValid(JHLCkh view) {
		return view.validateForm();
	}

	public static String[][] getDataTable(JHLCkh view) {
		return view.dataTable;
	}

	public static int getViewType(JHLCkh view) {
		return view.viewType;
	}

	public static LayoutInflater getInflater(JHLCkh view) {
		return view.inflater;
	}

	public static int[] getCheckStates(JHLCkh view) {
		return view.checkStates;
	}

	public static Button getSelectAllButton(JHLCkh view) {
		return view.selectAllButton;
	}

	public static String getResponseKey(JHLCkh view) {
		return view.responseKey;
	}

	public static String getResponseValue(JHLCkh view) {
		return view.responseValue;
	}

	public static int getListPage1Id(JHLCkh view) {
		return view.listPage1Id;
	}

	public static void applyAllChecked(JHLCkh view, int checkState) {
		view.setAllChecked(checkState);
	}

	public static void setSubmitEnabledFor(JHLCkh view, Boolean submitEnabled) {
		view.setSubmitEnabled(submitEnabled);
	}

	public static void refreshSubmitState(JHLCkh view) {
		view.updateSubmitState();
	}

	public static void refreshSelectAllText(JHLCkh view) {
		view.updateSelectAllText();
	}

	public static ItemAdapter getListAdapter(JHLCkh view) {
		return view.listAdapter;
	}

	public static String buildCtrlQueryFor(JHLCkh view, int count) {
		return view.buildCtrlQuery(count);
	}

	/**
	 * Returns the static form state shared by every instance.
	 */
	public static FormData getFormData() {
		return formData;
	}

	public static Spinner getIdTypeSpinner(JHLCkh view) {
		return view.idTypeSpinner;
	}

	public static EditText getRealNameInput(JHLCkh view) {
		return view.realNameInput;
	}

	public static EditText getAgentNameInput(JHLCkh view) {
		return view.agentNameInput;
	}

	public static EditText getExtraInput(JHLCkh view) {
		return view.extraInput;
	}

	public static Spinner getExtraSpinner(JHLCkh view) {
		return view.extraSpinner;
	}

	public static EditText getInputF(JHLCkh view) {
		return view.inputF;
	}

	public static EditText getInputG(JHLCkh view) {
		return view.inputG;
	}

	public static EditText getInputH(JHLCkh view) {
		return view.inputH;
	}

	public static EditText getInputI(JHLCkh view) {
		return view.inputI;
	}

	public static EditText getInputJ(JHLCkh view) {
		return view.inputJ;
	}

	public static EditText getInputK(JHLCkh view) {
		return view.inputK;
	}

	public static EditText getInputL(JHLCkh view) {
		return view.inputL;
	}

	public static EditText getInputM(JHLCkh view) {
		return view.inputM;
	}

	/**
	 * Static, so it reflects the last parsed response across all instances.
	 */
	public static int getAccountType() {
		return accountType;
	}

	public static Spinner getChoiceSpinner(JHLCkh view) {
		return view.choiceSpinner;
	}

	public static void sendSubmitFor(JHLCkh view) {
		view.sendSubmit();
	}

	public static void savePreferencesFor(JHLCkh view) {
		view.savePreferences();
	}

	/**
	 * Only flips the row's CheckBox in viewType 1; this method does not change checkStates or the
	 * submit button.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (viewType == 1) {
			CheckBox checkBox = (CheckBox) view.findViewById(2131101218);
			checkBox.toggle();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	/**
	 * Resends the same list query that request() queued, but through sendRequest, and only after
	 * that first request was made.
	 */
	@Override
	public void onForeground() {
		if (requestSent) {
			if (viewType == 1) {
				AppUtil.sendRequest(3047, listPage1Id,
						getInstanceId(), buildCtrlQuery(1));
			} else {
				AppUtil.sendRequest(3047, listPage2Id,
						getInstanceId(), buildCtrlQuery(2));
			}
		}
	}

	@Override
	public void onBackground() {
	}

	/**
	 * Drops the per-page table state; the static accountType, typeOptions and formData are kept
	 * for the next instance.
	 */
	@Override
	public void onRemove() {
		requestIds = null;
		dataTable = null;
		checkStates = null;
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		// A null value leaves runtimeParam, the page ids and formMode unchanged.
		if (action.getValue() != null) {
			runtimeParam = action.getValue().toString();
			// The runtime value picks the mode. "3047" selects personal opening with formMode 0,
			// and "3096" selects product opening with formMode 1 and its own codes.
			// "agree" needs the rows of a table response; with none checked there is no '|' to drop.
			if ("agree".equals(runtimeParam) && checkStates != null) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < checkStates.length; i++) {
					if (checkStates[i] == 1) {
						builder.append(dataTable[i][0]).append("|");
					}
				}
				if (builder.length() > 0)
					builder.deleteCharAt(builder.length() - 1);
			} else if ("userclass".equals(runtimeParam)) {
				showDialog();
				action.setValue(null);
			} else if (runtimeParam.equals("3047")) {
				listPage1Id = 20257;
				submitPageId = 20256;
				listPage2Id = 20257;
				formMode = 0;
				titleText = "理财开户";
				updateTitle();
			} else if (runtimeParam.equals("3096")) {
				listPage1Id = 20371;
				submitPageId = 20373;
				listPage2Id = 20372;
				formMode = 1;
				titleText = "产品开户";
				updateTitle();
			}
		}
	}

	private void updateTitle() {
		// The title view is inflated once, shown at the top of the page, and reused on later title
		// changes.
		if (titleView == null) {
			View titleLayout = LayoutInflater.from(getContext()).inflate(2130903455, null);
			titleView = (TextView) titleLayout.findViewById(2131099814);
			addView(titleLayout, 0);
		}
		titleView.setText(titleText);
	}

	@Override
	public void receive(NetResponse response) {
		if (response == null)
			return;
		if (response instanceof LoanResponse) {
			LoanResponse dataProcessor = (LoanResponse) response;
			try {
				if (formData == null) {
					formData = new FormData();
				}
				try {
					// Each extra is applied only when it is a String, so a missing key leaves the
					// earlier value in the static formData.
					Object accountTypeObject = dataProcessor.getExtraData(3096);
					Object typeOptionsObject = dataProcessor.getExtraData(3097);
					Object extraInputObject = dataProcessor.getExtraData(3098);
					Object extraSpinnerOptionsObject = dataProcessor
							.getExtraData(3099);
					Object inputGObject = dataProcessor.getExtraData(
							3100);
					Object inputHObject = dataProcessor.getExtraData(
							3101);
					// Key 3103 feeds inputIValue and key 3102 feeds inputJValue.
					Object inputIObject = dataProcessor.getExtraData(
							3103);
					Object inputJObject = dataProcessor.getExtraData(
							3102);
					Object inputKObject = dataProcessor.getExtraData(
							3104);
					Object inputLObject = dataProcessor.getExtraData(
							3105);
					Object inputMObject = dataProcessor.getExtraData(
							3106);
					Object realNameObject = dataProcessor.getExtraData(
							3107);
					Object agentNameObject = dataProcessor.getExtraData(
							3108);
					Object choiceValueObject = dataProcessor.getExtraData(
							3109);
					Object idTypeOptionsObject = dataProcessor
							.getExtraData(3110);
					Object inputNObject = dataProcessor.getExtraData(
							3111);
					Object inputPObject = dataProcessor.getExtraData(
							3112);

					if (accountTypeObject instanceof String) {
						// A non-numeric value throws NumberFormatException; the catch below then
						// resets accountType to 0 and typeOptions to null, while formData fields
						// already written stay.
						accountType = Integer.valueOf((String) accountTypeObject);
					}
					if (typeOptionsObject instanceof String) {
						typeOptions = parseTypeOptions((String) typeOptionsObject);
					}

					if (extraInputObject instanceof String) {
						// Only ASCII spaces are removed; for example " 12 34 " becomes "1234". The
						// name fields further down keep their spaces.
						formData.extraInputValue = ((String) extraInputObject).replaceAll(" ", "");
					}
					if (extraSpinnerOptionsObject instanceof String) {
						OptionList extraSpinnerOptions = parseTypeOptions((String) extraSpinnerOptionsObject);
						formData.extraSpinnerOptions = extraSpinnerOptions;
					}
					if (inputGObject instanceof String) {
						formData.inputGValue = ((String) inputGObject).replaceAll(" ", "");
					}
					if (inputHObject instanceof String) {
						formData.inputHValue = ((String) inputHObject).replaceAll(" ", "");
					}
					if (inputIObject instanceof String) {
						formData.inputIValue = ((String) inputIObject).replaceAll(" ", "");
					}
					if (inputJObject instanceof String) {
						formData.inputJValue = ((String) inputJObject).replaceAll(" ", "");
					}
					if (inputKObject instanceof String) {
						formData.inputKValue = ((String) inputKObject).replaceAll(" ", "");
					}
					if (inputLObject instanceof String) {
						formData.inputLValue = ((String) inputLObject).replaceAll(" ", "");
					}
					if (inputMObject instanceof String) {
						formData.inputMValue = ((String) inputMObject).replaceAll(" ", "");
					}
					if (realNameObject instanceof String) {
						formData.realNameValue = (String) realNameObject;
					}
					if (agentNameObject instanceof String) {
						formData.agentNameValue = (String) agentNameObject;
					}
					if (choiceValueObject instanceof String) {
						formData.choiceSpinnerOptions = new ChoiceOptions();
						// If several codes match, the last one wins, and selectedIndex and
						// formData.choiceSpinnerIndex both take that index.
						for (int i = 0; i < formData.choiceSpinnerOptions.labels.length; i++) {
							if (formData.choiceSpinnerOptions.codes[i]
									.equals(choiceValueObject)) {
								selectedIndex = i;
								formData.choiceSpinnerIndex = i;
							}
						}
					}
					if (idTypeOptionsObject instanceof String) {
						formData.idTypeOptions = parseTypeOptions((String) idTypeOptionsObject);
					}
					if (inputNObject instanceof String) {
						formData.inputNValue = (String) inputNObject;
					}
					if (inputPObject instanceof String) {
						formData.inputPValue = (String) inputPObject;
					}
					formData.choiceSpinnerOptions = new ChoiceOptions();
					formData.hintOptions = new ExtraOptions();
				} catch (Exception e) {
					accountType = 0;
					typeOptions = null;
					Log.e("JHLCLCkh", "账户类型查询失败或者证件类型获取失败");
				}
			} catch (Exception e) {
				accountType = 0;
				typeOptions = null;
				Log.e("JHLCLCkh", "账户类型查询失败或者证件类型获取失败");
			}

			int rowCount = dataProcessor.getRowCount();
			int[] header = dataProcessor.getDataIds();
			// Without column ids the previous dataTable and checkStates are kept as they were.
			if (header == null)
				return;
			this.requestIds = new int[header.length];
			for (int i = 0; i < header.length; i++) {
				this.requestIds[i] = 0xffffffff;
			}
			// rows x columns, filled column by column
			this.dataTable = new String[rowCount][header.length];
			for (int i = 0; i < header.length; i++) {
				// A missing column leaves its cells null, and empty strings are also left as null;
				// for rowCount 2 and column values ["x", ""], row 0 gets "x" and row 1 stays null.
				String[] temp = dataProcessor.getColumnData(header[i]);
				if (temp == null)
					continue;
				// Assumes each column array has at least rowCount entries.
				for (int j = 0; j < dataTable.length; j++) {
					if ("".equals(temp[j]))
						continue;
					dataTable[j][i] = "--";
					dataTable[j][i] = temp[j];
				}
			}

			if (dataTable == null) {
				post(new ReloadRunnable(this));
			} else {
				if (viewType == 1) {
					// A new all-zero array on every table response, so earlier checks are cleared.
					checkStates = new int[dataTable.length];
				}
				// Adapter work is posted to the view's queue instead of being done inside this
				// callback.
				refreshLater();
			}
		} else if (response instanceof DataResponse) {
			DataResponse dataProcessor = (DataResponse) response;
			int resultCode = dataProcessor.getResultCode();
			responseKey = dataProcessor.getCaption();
			responseValue = dataProcessor.getContent();
			// The result code travels with the runnable, while caption and content go through
			// responseKey and responseValue.
			post(new ShowRunnable(this, resultCode));
		}
	}

	/**
	 * Takes the text after the first '#' and splits it on '|' into code/label pairs; "k#01|A|02|B"
	 * gives codes [01, 02] and labels [A, B]. With an odd count the last item is dropped, a single
	 * item becomes code "0" with that label, and input without '#' throws
	 * ArrayIndexOutOfBoundsException, which receive catches.
	 */
	private OptionList parseTypeOptions(String info) {
		String[] keyValues = info.split("#");
		String[] allOptions = keyValues[1].split("\\|");
		OptionList optionList = new OptionList();
		int temp = 0;
		if (allOptions.length > 1) {
			String[] codes = new String[allOptions.length / 2];
			String[] labels = new String[allOptions.length / 2];
			for (int j = 0; j < allOptions.length / 2; j++) {
				codes[j] = allOptions[temp++];
				labels[j] = allOptions[temp++];
			}
			optionList.codes = codes;
			optionList.labels = labels;
		} else {
			String[] codes = new String[allOptions.length];
			String[] labels = new String[allOptions.length];
			codes[0] = "0";
			labels[0] = allOptions[0];
			optionList.codes = codes;
			optionList.labels = labels;
		}
		return optionList;
	}

	/**
	 * Reads the same five file/key pairs that savePreferences writes, with userId appended to each
	 * key; a missing value becomes "" so the dialog always gets text.
	 */
	private void loadSavedFields() {
		String frxm = PreferenceHelper.getString(getContext(),
				"sb_xd_jgkh_frxm", "sb_key_xd_jgkh_frxm" + userId);
		String jbrxm = PreferenceHelper.getString(getContext(), "sb_xd_jgkh_jbrxm",
				"sb_key_xd_jgkh_jbrxm" + userId);
		String jbrsj = PreferenceHelper.getString(getContext(), "sb_xd_jgkh_jbrsj",
				"sb_key_xd_jgkh_jbrsj" + userId);
		String jbrzjhm = PreferenceHelper.getString(getContext(),
				"sb_xd_jgkh_jbrzjhm", "sb_key_xd_jgkh_jbrzjhm" + userId);
		String jbrzjlx = PreferenceHelper.getString(getContext(),
				"sb_xd_jgkh_jbrzjlx", "sb_key_xd_jgkh_jbrzjlx" + userId);
		if (frxm != null) {
			formData.orgLegalPersonName = frxm;
		} else {
			formData.orgLegalPersonName = "";
		}
		if (jbrxm != null) {
			formData.orgAgentName = jbrxm;
		} else {
			formData.orgAgentName = "";
		}
		if (jbrsj != null) {
			formData.orgAgentPhone = jbrsj;
		} else {
			formData.orgAgentPhone = "";
		}
		if (jbrzjhm != null) {
			formData.orgAgentIdNumber = jbrzjhm;
		} else {
			formData.orgAgentIdNumber = "";
		}
		if (jbrzjlx != null) {
			formData.dialogIdCode = jbrzjlx;
		} else {
			formData.dialogIdCode = "";
		}
	}

	private void refreshLater() {
		post(new RefreshRunnable(this));
	}

	/**
	 * Not logged in starts the open flow and leaves requestSent false, so a later call after login
	 * still queues the list query; viewType 1 asks with page value 1 and any other view with 2.
	 */
	@Override
	public void request() {
		if (!AppContext.getInstance().getUserInfo().isLoggedIn()) {
			startOpenFlow();
		} else if (!requestSent) {
			if (viewType == 1) {
				AppUtil.addRequest(3047, listPage1Id,
						getInstanceId(), buildCtrlQuery(1));
			} else {
				AppUtil.addRequest(3047, listPage2Id,
						getInstanceId(), buildCtrlQuery(2));
			}
			requestSent = true;
		}
	}

	/**
	 * Stores whatever formData holds; validateForm is what copies the dialog text into formData.
	 */
	private void savePreferences() {
		PreferenceHelper.putString(getContext(), "sb_xd_jgkh_frxm",
				"sb_key_xd_jgkh_frxm" + userId, formData.orgLegalPersonName);
		PreferenceHelper.putString(getContext(), "sb_xd_jgkh_jbrxm",
				"sb_key_xd_jgkh_jbrxm" + userId, formData.orgAgentName);
		PreferenceHelper.putString(getContext(), "sb_xd_jgkh_jbrsj",
				"sb_key_xd_jgkh_jbrsj" + userId, formData.orgAgentPhone);
		PreferenceHelper.putString(getContext(), "sb_xd_jgkh_jbrzjhm",
				"sb_key_xd_jgkh_jbrzjhm" + userId, formData.orgAgentIdNumber);
		PreferenceHelper.putString(getContext(), "sb_xd_jgkh_jbrzjlx",
				"sb_key_xd_jgkh_jbrzjlx" + userId, formData.dialogIdCode);
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * Returns -1 when the registry throws, and that -1 is then passed on to the request calls.
	 */
	public int getInstanceId() {
		int ret = -1;
		try {
			ret = RequestRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * A new builder replaces the page's last one on each call. formMode 0 shows only the personal
	 * fields. formMode 1 shows the product fields, adding the personal block only for account type
	 * 1. Both paths that read typeOptions need it set by an earlier response.
	 */
	private void showDialog() {
		dialogBuilder = new AlertDialog.Builder(getContext());
		Resources r = getResources();
		dialogBuilder.setTitle(r.getString(2131296301));
		if (formMode == 0) {
			View dialogView = LayoutInflater.from(getContext()).inflate(2130903671, null);
			orgLegalPersonNameEdit = (EditText) dialogView.findViewById(2131101173);
			orgLegalPersonNameEdit.setText(formData.orgLegalPersonName);
			orgAgentNameEdit = (EditText) dialogView.findViewById(2131101174);
			orgAgentNameEdit.setText(formData.orgAgentName);
			orgAgentPhoneEdit = (EditText) dialogView.findViewById(2131101175);
			orgAgentPhoneEdit.setText(formData.orgAgentPhone);
			orgAgentIdNumberEdit = (EditText) dialogView.findViewById(2131101176);
			orgAgentIdNumberEdit.setText(formData.orgAgentIdNumber);
			dialogSpinner = (Spinner) dialogView.findViewById(2131100653);
			ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(getContext(),
					android.R.layout.simple_spinner_item, typeOptions.labels);
			dialogSpinner.setAdapter(typeArrayAdapter);
			// Preselects the saved dialogIdCode through findTypeIndex, falling back to the first
			// entry.
			dialogSpinner.setSelection(findTypeIndex());
			dialogBuilder.setView(dialogView);
			dialogBuilder.setPositiveButton(getContext().getResources().getString(2131296554), new PersonalConfirmListener(this));
			dialogBuilder.setNegativeButton(getContext().getResources().getString(2131296553), new PersonalCancelListener(this));
		} else if (formMode == 1) {
			View productDialogView = LayoutInflater.from(getContext()).inflate(2130903672, null);
			realNameInput = (EditText) productDialogView.findViewById(2131101177);
			agentNameInput = (EditText) productDialogView.findViewById(2131101178);
			idTypeSpinner = (Spinner) productDialogView.findViewById(2131101179);
			extraInput = (EditText) productDialogView.findViewById(2131101180);
			extraSpinner = (Spinner) productDialogView.findViewById(2131101181);
			choiceSpinner = (Spinner) productDialogView.findViewById(2131101183);
			optionSpinner = (Spinner) productDialogView.findViewById(2131101187);
			inputF = (EditText) productDialogView.findViewById(2131101188);
			inputG = (EditText) productDialogView.findViewById(2131101189);
			inputH = (EditText) productDialogView.findViewById(2131101190);
			inputI = (EditText) productDialogView.findViewById(2131101191);
			inputJ = (EditText) productDialogView.findViewById(2131101192);
			inputK = (EditText) productDialogView.findViewById(2131101193);
			inputL = (EditText) productDialogView.findViewById(2131101194);
			inputM = (EditText) productDialogView.findViewById(2131101195);
			containerLayout = (LinearLayout) productDialogView.findViewById(2131101196);
			inputN = (EditText) productDialogView.findViewById(2131101185);
			inputP = (EditText) productDialogView.findViewById(2131101186);
			hintLabelA = (TextView) productDialogView.findViewById(2131101182);
			hintLabelB = (TextView) productDialogView.findViewById(2131101184);
			// For account type 1 the personal block is filled and shown, while inputN, both hint
			// labels and choiceSpinner are hidden.
			if (accountType == 1) {
				orgLegalPersonNameEdit = (EditText) productDialogView.findViewById(2131101173);
				orgLegalPersonNameEdit.setText(formData.orgLegalPersonName);
				orgAgentNameEdit = (EditText) productDialogView.findViewById(2131101174);
				orgAgentNameEdit.setText(formData.orgAgentName);
				orgAgentPhoneEdit = (EditText) productDialogView.findViewById(2131101175);
				orgAgentPhoneEdit.setText(formData.orgAgentPhone);
				orgAgentIdNumberEdit = (EditText) productDialogView.findViewById(2131101176);
				orgAgentIdNumberEdit.setText(formData.orgAgentIdNumber);
				dialogSpinner = (Spinner) productDialogView.findViewById(2131100653);
				ArrayAdapter<String> typeArrayAdapter = new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_spinner_item, typeOptions.labels);
				dialogSpinner.setAdapter(typeArrayAdapter);
				dialogSpinner.setSelection(findTypeIndex());
				containerLayout.setVisibility(VISIBLE);
				inputN.setVisibility(GONE);
				hintLabelA.setVisibility(GONE);
				hintLabelB.setVisibility(GONE);
				choiceSpinner.setVisibility(GONE);
			}
			if (formData != null) {
				realNameInput.setText(formData.realNameValue);
				agentNameInput.setText(formData.agentNameValue);
				if (formData.idTypeOptions != null) {
					idTypeSpinner.setAdapter(new ArrayAdapter<String>(
							getContext(), android.R.layout.simple_spinner_item,
							formData.idTypeOptions.labels));
					// The id type and extra spinners are made non-clickable.
					idTypeSpinner.setClickable(false);
				}
				extraInput.setText(formData.extraInputValue);
				if (formData.extraSpinnerOptions != null) {
					extraSpinner.setAdapter(new ArrayAdapter<String>(
							getContext(), android.R.layout.simple_spinner_item,
							formData.extraSpinnerOptions.labels));
					extraSpinner.setClickable(false);
				}
				if (formData.choiceSpinnerOptions != null) {
					choiceSpinner.setAdapter(new ArrayAdapter<String>(
							getContext(), android.R.layout.simple_spinner_item,
							genderOptions));
					// The choice spinner always lists the two genderOptions, so an index of 2 or
					// more is not applied and the spinner stays on its first entry.
					if (formData.choiceSpinnerIndex < genderOptions.length)
						choiceSpinner.setSelection(formData.choiceSpinnerIndex);
				}
				if (formData.hintOptions != null) {
				}
				inputF.setText(formData.inputFValue);
				inputG.setText(formData.inputGValue);
				inputH.setText(formData.inputHValue);
				inputI.setText(formData.inputIValue);
				inputJ.setText(formData.inputJValue);
				inputK.setText(formData.inputKValue);
				inputL.setText(formData.inputLValue);
				inputM.setText(formData.inputMValue);
				inputN.setText(formData.inputNValue);
				// inputP is filled only for account type 0.
				if (accountType == 0) {
					inputP.setText(formData.inputPValue);
				}
			}
			dialogBuilder.setView(productDialogView);
			dialogBuilder.setPositiveButton(getContext().getResources()
					.getString(2131296554), new ProductConfirmListener(this));
			dialogBuilder.setNegativeButton(getContext().getResources()
					.getString(2131296553), new ProductCancelListener(this));
		}
		dialogBuilder.create();
		dialogBuilder.show();
	}

	/**
	 * Copies the four texts and the selected type code into formData before checking, so a failed
	 * check still overwrites the saved values. Checks run in a fixed order and only the first
	 * empty field is reported. It needs a dialog that contains the personal block, which is
	 * formMode 0, or formMode 1 with accountType 1.
	 */
	private boolean validateForm() {
		boolean flag = false;
		formData.orgLegalPersonName = orgLegalPersonNameEdit.getText().toString();
		formData.orgAgentName = orgAgentNameEdit.getText().toString();
		formData.orgAgentPhone = orgAgentPhoneEdit.getText().toString();
		formData.orgAgentIdNumber = orgAgentIdNumberEdit.getText().toString();
		formData.dialogIdCode = typeOptions.codes[dialogSpinner
				.getSelectedItemPosition()];
		if ("".equals(formData.orgLegalPersonName)) {
			ToastUtil.makeText(getContext(),
					getResources().getString(2131296333),
					2000, 0).show();
		} else if ("".equals(formData.orgAgentName)) {
			ToastUtil.makeText(getContext(),
					getResources().getString(2131296334),
					2000, 0).show();
		} else if ("".equals(formData.orgAgentPhone)) {
			ToastUtil.makeText(getContext(),
					getResources().getString(2131296335),
					2000, 0).show();
		} else if ("".equals(formData.orgAgentIdNumber)) {
			ToastUtil.makeText(getContext(),
					getResources().getString(2131296336),
					2000, 0).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Returns the first index whose code equals formData.dialogIdCode, else 0; with codes [01,
	 * 02], "02" gives 1 and "" gives 0.
	 */
	private int findTypeIndex() {
		for (int i = 0; i < typeOptions.codes.length; i++) {
			if (typeOptions.codes[i].equals(formData.dialogIdCode)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Posts OpenRunnable to the UI thread and sends request 2602 with its flag cleared.
	 */
	private void startOpenFlow() {
		post(new OpenRunnable(this));
		RequestPacket packet = new RequestPacket(0, 2602);
		packet.setFlag(false);
		AppUtil.sendRequest(packet);
	}

	/**
	 * For pageReq 1 this gives "ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=1".
	 */
	private String buildCtrlQuery(int pageReq) {
		StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=1\nctrlid_0=36733\nctrlvalue_0=").append(pageReq);
		return builder.toString();
	}

	/**
	 * Nothing is sent when no row is checked. The checked rows' column-0 values are joined with
	 * '|', e.g. checked rows 0 and 2 holding "A" and "C" give ctrlvalue_0=A|C, and the trailing
	 * '|' is removed after the loop.
	 */
	private void sendSubmit() {
		int checkCount = 0;
		for (int i = 0; i < checkStates.length; i++) {
			if (checkStates[i] == 1) {
				checkCount++;
			}
		}
		if (checkCount > 0) {
			StringBuilder builder = new StringBuilder();
			// Indexes 12 to 16 are added only when accountType is 1.
			int checksNum = accountType == 1 ? 17 : 12;
			builder.append("ctrlcount=").append(checksNum)
					.append("\nctrlid_0=36734\nctrlvalue_0=");
			for (int i = 0; i < checkStates.length; i++) {
				if (checkStates[i] == 1) {
					builder.append(dataTable[i][0]).append("|");
				}
			}
			builder.deleteCharAt(builder.length() - 1);
			// The twelve entries 0 to 11 always follow; choiceSpinnerIndex is sent as its number,
			// not as a code.
			builder.append("\nctrlid_1=36833\nctrlvalue_1=").append(formData.agentNameValue)
					.append("\nctrlid_2=36834\nctrlvalue_2=").append(formData.inputJValue)
					.append("\nctrlid_3=36835\nctrlvalue_3=").append(formData.inputHValue)
					.append("\nctrlid_4=36836\nctrlvalue_4=").append(formData.extraValueI)
					.append("\nctrlid_5=36837\nctrlvalue_5=").append(formData.extraValueL)
					.append("\nctrlid_6=36838\nctrlvalue_6=").append(formData.realNameValue)
					.append("\nctrlid_7=36839\nctrlvalue_7=").append(formData.extraInputValue)
					.append("\nctrlid_8=36840\nctrlvalue_8=").append(formData.inputGValue)
					.append("\nctrlid_9=36841\nctrlvalue_9=").append(formData.inputKValue)
					.append("\nctrlid_10=36842\nctrlvalue_10=").append(formData.inputIValue)
					.append("\nctrlid_11=36843\nctrlvalue_11=").append(formData.choiceSpinnerIndex);
			if (accountType == 1) {
				builder.append("\nctrlid_12=36774\nctrlvalue_12=").append(formData.orgLegalPersonName);
				builder.append("\nctrlid_13=36775\nctrlvalue_13=").append(formData.orgAgentName);
				builder.append("\nctrlid_14=36776\nctrlvalue_14=").append(formData.orgAgentPhone);
				builder.append("\nctrlid_15=36777\nctrlvalue_15=").append(formData.dialogIdCode);
				builder.append("\nctrlid_16=36778\nctrlvalue_16=").append(formData.orgAgentIdNumber);
			}
			// The request goes to submitPageId, so the mode chosen in parseRuntimeParam decides
			// where the rows are submitted.
			if (viewType == 1) {
				AppUtil.sendRequest(3047, submitPageId,
						getInstanceId(), builder.toString());
			}
		}
	}

	/**
	 * 1 marks a row checked and 0 marks it unchecked. Before the first table response and after
	 * onRemove there are no rows to mark.
	 */
	private void setAllChecked(int checked) {
		if (checkStates == null)
			return;
		for (int i = 0; i < checkStates.length; i++) {
			checkStates[i] = checked;
		}
	}

	/**
	 * submitButton is null unless viewType is 1, so the call does nothing then.
	 */
	private void setSubmitEnabled(Boolean enabled) {
		if (submitButton != null) {
			submitButton.setEnabled(enabled);
		}
	}

	/**
	 * Enabled only when at least one row is checked; null or empty states leave the button
	 * disabled.
	 */
	private void updateSubmitState() {
		boolean enabled = false;
		if (checkStates != null) {
			for (int i = 0; i < checkStates.length; i++) {
				if (checkStates[i] == 1) {
					enabled = true;
					break;
				}
			}
		}
		setSubmitEnabled(Boolean.valueOf(enabled));
	}

	/**
	 * Keeps the button text and allSelected matched to manual checks: with all three of three rows
	 * checked and allSelected true, the text changes and allSelected becomes false; unchecking one
	 * switches it back. An empty table counts as all checked, since 0 equals the length.
	 */
	private void updateSelectAllText() {
		int checkCount = 0;
		for (int i = 0; i < checkStates.length; i++) {
			if (checkStates[i] == 1) {
				checkCount++;
			}
		}
		if (checkCount == checkStates.length && allSelected) {
			selectAllButton.setText(2131297003);
			allSelected = false;
		} else if (checkCount != checkStates.length && !allSelected) {
			selectAllButton.setText(2131297002);
			allSelected = true;
		}
	}

}
