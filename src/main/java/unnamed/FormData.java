/*
 * A plain mutable record passed between the form code and its dialogs. String fields start as
 * empty strings, so they can be read or joined without null checks. The option fields stay null
 * until something fills them.
 */
package unnamed;

// 开户表单的数据：服务器给出的客户资料、对话框里填写的内容；未给出的字段为 ""
public class FormData {
	public String extraInputValue = "";
	public String inputFValue = "";
	public String inputGValue = "";
	public String inputHValue = "";
	public String inputIValue = "";
	public String inputJValue = "";
	public String inputKValue = "";
	public String inputLValue = "";
	public String inputMValue = "";
	public String inputNValue = "";
	public String inputPValue = "";
	public String realNameValue = "";
	public String agentNameValue = "";
	// 机构信息：法人姓名、经办人姓名、经办人手机、经办人证件号码，及证件类型代码
	public String orgLegalPersonName = "";
	public String orgAgentName = "";
	public String orgAgentPhone = "";
	public String orgAgentIdNumber = "";
	public String dialogIdCode = "";
	// 证件类型和附加选项所选的代码
	public String extraValueI = "";
	public String extraValueL = "";
	public OptionList extraSpinnerOptions;
	public OptionList idTypeOptions;
	public ChoiceOptions choiceSpinnerOptions;
	/**
	 * Defaults to 0, like any int field.
	 */
	public int choiceSpinnerIndex;
	public ExtraOptions hintOptions;
}
