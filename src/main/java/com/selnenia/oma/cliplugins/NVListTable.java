/*
 * Holds one row of a command specification: the name a user must supply, a rule code (props), a
 * parameter type code, and extra strings and a number. All of these are filled in one call through
 * setNVListTable. doCmdCheck in the plugin base reads userStr, props and type from each row.
 */
package com.selnenia.oma.cliplugins;

public class NVListTable {
 /*constants for NV props*/
 public static final int NV_OPTION = 0;
 /**
  * Rule codes for props. Of these, doCmdCheck acts only on NV_MUST_FIND, which requires a
  * non-empty value, while every row, whatever its rule, must appear by name.
  */
 public static final int NV_MUST_FIND = 1;
 public static final int NV_DEFAULT = 2;
 public static final int NV_ATLEAST_ONE = 3;
 public static final int NV_INSERT_VAL = 4;
 public static final int NV_DEFAULT_INSTANCE = 5;
 public static final int NV_MUST_FIND_INSTANCE = 6;
 public static final int NV_ATLEAST_ONE_DEFAULT = 7;
 public static final int NV_SUBSTITUTE_VAL = 8;
 public static final int NV_SUBST_VAL_ATLEAST_ONE = 9;
 public static final int NV_SUBST_OID = 10;
 public static final int NV_SUBSTITUTE_VAL2 = 11;
 public static final int NV_INSERT_INSTANCE = 11;
 public static final int NV_SUBST_VAL2_ATLEAST_ONE = 12;
 public static final int NV_SUBST_VAL_MUST_FIND = 13;
 public static final int NV_SUBST_VAL2_MUST_FIND = 14;

 //NV parameter types
 public static final int NV_NO_CHECK = 0;
 /**
  * Type codes for the type field; doCmdCheck copies the code into the Type element of its error
  * XML and does not itself check the value against it.
  */
 public static final int NV_PARAM_STRING = 1;
 public static final int NV_PARAM_ANPLUS = 2;
 public static final int NV_PARAM_ALPHANUMERIC = 3;
 public static final int NV_PARAM_NUM = 4;
 public static final int NV_PARAM_BOOL = 5;
 public static final int NV_PARAM_S32 = 6;
 public static final int NV_PARAM_U32 = 7;
 public static final int NV_PARAM_DP1 = 8;
 public static final int NV_PARAM_NUMERIC = 9;
 public static final int NV_PARAM_DATE = 10;
 public static final int NV_PARAM_PATH = 11;
 public static final int NV_PARAM_STRING_DEF = 11;
 public static final int NV_PARAM_ANPLUS_DEF = 12;
 public static final int NV_PARAM_ALPHANUMERIC_DEF = 13;
 public static final int NV_PARAM_NUM_DEF = 14;
 public static final int NV_PARAM_BOOL_DEF = 15;
 public static final int NV_PARAM_S32_DEF = 16;
 public static final int NV_PARAM_U32_DEF = 17;
 public static final int NV_PARAM_DP1_DEF = 18;
 public static final int NV_PARAM_PERCENT = 19;
 public static final int NV_PARAM_DP2 = 21;
 public static final int NV_PARAM_DP3 = 22;
 public static final int NV_PARAM_DP2_DEF = 23;
 public static final int NV_PARAM_DP3_DEF = 24;
 public static final int NV_PARAM_IP_ADDR = 25;

 //CLI Command Types
 public static final int NV_CMD_NAME_KEY = 0;
 public static final int NV_CMD_VALUE_KEY = 1;
 public static final int NV_CMD_ONLY = 2;
 public static final int NV_CMD_VALUE_USEOID = 3;
 public static final int NV_CMD_NAME_USEOID = 4;
 public static final int NV_CMD_ONLY_USEOID = 5;


 /**
  * Parameter name, matched exactly against the part of each argument before '='.
  */
 private String userStr;
 private String setStr;
 /**
  * Type code reported back when this row fails a check.
  */
 private int type;
 /**
  * One of the NV_ rule codes above, deciding what doCmdCheck demands of the value.
  */
 private int props;
 private String defStr;
 private int num;


 /**
 * @param userStr The userStr to set.
 */
 public void setUserStr(String userStr) {
	 this.userStr = userStr;
 }
 /**
  * @return Returns the userStr.
  */
 public String getUserStr() {
	 return this.userStr;
 }
 /**
  * @param setStr The setStr to set.
  */
 public void setSetStr(String setStr) {
	 this.setStr = setStr;
 }
 /**
  * @return Returns the setStr.
  */
 public String getSetStr() {
	 return this.setStr;
 }
 /**
  * @param defStr The defStr to set.
  */
 public void setDefStr(String defStr) {
	 this.defStr = defStr;
 }
 /**
  * @return Returns the defStr.
  */
 public String getDefStr() {
	 return this.defStr;
 }
 /**
  * @param type The type to set.
  */
 public void setType(int type) {
	 this.type = type;
 }
 /**
  * @return Returns the type.
  */
 public int getType() {
	 return this.type;
 }
 /**
  * @param props The props to set.
  */
 public void setProps(int props) {
	 this.props = props;
 }
 /**
  * @return Returns the props.
  */
 public int getProps() {
	 return this.props;
 }
 /**
  * @param num The num to set.
  */
 public void setNum(int num) {
	 this.num = num;
 }
 /**
  * @return Returns the num.
  */
 public int getNum() {
	 return this.num;
 }

 /**
  * Sets all six fields in argument order, with nv becoming props; the single setters can still
  * change one field afterwards.
  */
 public void setNVListTable(String uStr, String sStr, int type, int nv, String dStr,
			 int num) {
	 setUserStr(uStr);
	 setSetStr(sStr);
	 setType(type);
	 setProps(nv);
	 setDefStr(dStr);
	 setNum(num);
 }


}
