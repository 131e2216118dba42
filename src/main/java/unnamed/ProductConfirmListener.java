/*
 * Handles the confirm button of the product account-opening dialog: it copies every text input and
 * spinner choice into the shared FormData, then submits. For account type 1 the form must also
 * pass isFormValid and be saved first.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.evtanix.android.component.JHLCkh;

// 产品开户对话框的确定：把客户资料写回表单后提交；机构户（accountType 1）还要先填全并保存机构信息
public class ProductConfirmListener implements DialogInterface.OnClickListener {
	final JHLCkh view;

	public ProductConfirmListener(JHLCkh view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		FormData form = JHLCkh.getFormData();
		form.realNameValue = JHLCkh.getRealNameInput(view).getText().toString();
		form.agentNameValue = JHLCkh.getAgentNameInput(view).getText().toString();
		form.extraInputValue = JHLCkh.getExtraInput(view).getText().toString();
		form.inputFValue = JHLCkh.getInputF(view).getText().toString();
		form.inputGValue = JHLCkh.getInputG(view).getText().toString();
		form.inputHValue = JHLCkh.getInputH(view).getText().toString();
		form.inputIValue = JHLCkh.getInputI(view).getText().toString();
		form.inputJValue = JHLCkh.getInputJ(view).getText().toString();
		form.inputKValue = JHLCkh.getInputK(view).getText().toString();
		form.inputLValue = JHLCkh.getInputL(view).getText().toString();
		form.inputMValue = JHLCkh.getInputM(view).getText().toString();
		// The selected position indexes the option list's codes array, so the spinner items must
		// be in the same order as that array.
		form.extraValueI = selectedCode(form.idTypeOptions, JHLCkh.getIdTypeSpinner(view));
		form.extraValueL = selectedCode(form.extraSpinnerOptions, JHLCkh.getExtraSpinner(view));
		// With no selection the position is negative, and the index stored earlier is kept.
		if (JHLCkh.getChoiceSpinner(view).getSelectedItemPosition() >= 0) {
			form.choiceSpinnerIndex = JHLCkh.getChoiceSpinner(view).getSelectedItemPosition();
		}
		if (JHLCkh.getAccountType() == 1) {
			// Returning here skips both saving and submitting, but the values copied above stay in
			// the form data.
			if (!JHLCkh.isFormValid(view)) {
				return;
			}
			JHLCkh.savePreferencesFor(view);
		}
		JHLCkh.sendSubmitFor(view);
	}

	// 服务器没给选项时为 ""
	private static String selectedCode(OptionList options, Spinner spinner) {
		int position = spinner.getSelectedItemPosition();
		return options == null || position < 0 ? "" : options.codes[position];
	}
}
