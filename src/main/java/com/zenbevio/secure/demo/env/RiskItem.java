package com.zenbevio.secure.demo.env;

/**
 * The order's risk information (the "risk_item" object of the shop server's order data), read with
 * Gson. The payment sends it on as the JSON text it came in.
 */
public class RiskItem {
	private String user_info_mercht_userno;
	private String user_info_dt_register;
	private String user_info_bind_phone;
	private String user_info_full_name;
	private String user_info_id_no;
	private String user_info_identify_state;
	private String user_info_identify_type;
	private String frms_ware_category;

	public String getUser_info_mercht_userno() {
		return user_info_mercht_userno;
	}

	public String getUser_info_dt_register() {
		return user_info_dt_register;
	}

	public String getUser_info_bind_phone() {
		return user_info_bind_phone;
	}

	public String getUser_info_full_name() {
		return user_info_full_name;
	}

	public String getUser_info_id_no() {
		return user_info_id_no;
	}

	public String getUser_info_identify_state() {
		return user_info_identify_state;
	}

	public String getUser_info_identify_type() {
		return user_info_identify_type;
	}

	public String getFrms_ware_category() {
		return frms_ware_category;
	}
}
