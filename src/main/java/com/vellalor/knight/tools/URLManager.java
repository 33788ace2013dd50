/*
 * Defines the server endpoint addresses used by the app's network calls, each a public string made
 * by appending a fixed path to one base address. The base is read once, when the class is
 * initialized, from the knight.server.url system property or the build-time default. Setting the
 * property after that point does not change any of these strings. The paths sit under the
 * customersv2, customersv3, knights and knight_orders prefixes.
 */
package com.vellalor.knight.tools;

import com.vellalor.knight.BuildConfig;

public class URLManager {

	/**
	 * Keep the trailing slash. Each path below is appended without a leading slash, so dropping it
	 * would run the host and the first path segment together. The system property knight.server.url
	 * sets it; BuildConfig.SERVER_URl is the default.
	 */
	private static final String APP_SERVER_URL = System.getProperty("knight.server.url", BuildConfig.SERVER_URl);

	public static final String cancel_order = APP_SERVER_URL + "customersv2/driver_cancel_order";
	public static final String updatefrontmoney = APP_SERVER_URL + "knights/update_front_money";
	public static final String getannoucements = APP_SERVER_URL + "customersv2/list_all_mobile";
	public static final String feedback = APP_SERVER_URL + "knights/feedback";
	public static final String orderrefused = APP_SERVER_URL + "customersv2/refused";
	public static final String orderaccept = APP_SERVER_URL + "customersv2/accept";
	public static final String arrived_buyaddress = APP_SERVER_URL + "knights/arrived_buyaddress";
	public static final String confirmgoodbuy = APP_SERVER_URL + "customersv2/confirm_good_buy";
	public static final String endbuyorder = APP_SERVER_URL + "knight_orders/end_order_buy";
	public static final String creatbwmorder = APP_SERVER_URL + "customersv2/knight_create_buy";
	public static final String confirmgood = APP_SERVER_URL + "customersv2/confirm_good";
	public static final String endlistorder = APP_SERVER_URL + "customersv2/end_order_list";
	public static final String arrivedlistaddress = APP_SERVER_URL + "knights/arrived_listaddress";
	public static final String creatdpdorder = APP_SERVER_URL + "customersv2/knight_create_list";
	public static final String updategoodcharge = APP_SERVER_URL + "customersv2/update_good_charge";
	public static final String endsendorder = APP_SERVER_URL + "knight_orders/end_order_new";
	public static final String arrivedsender = APP_SERVER_URL + "knights/arrived_sender";
	public static final String getUserdata = APP_SERVER_URL + "customersv2/getUserdata";
	public static final String creatorder = APP_SERVER_URL + "customersv2/knight_create_new";
	public static final String getroutelines = APP_SERVER_URL + "customersv2/get_route_lines";
	public static final String knightcreatecity = APP_SERVER_URL + "customersv2/knight_create_city";
	public static final String get_price = APP_SERVER_URL + "knights/knight_get_price";
	public static final String my_not_start_orders = APP_SERVER_URL + "customersv2/my_not_start_orders_new";
	public static final String verifypassword = APP_SERVER_URL + "customersv2/verify_password";
	public static final String getpricenew = APP_SERVER_URL + "customersv2/get_price_new";
	public static final String my_commissions = APP_SERVER_URL + "knights/my_commissions";
	public static final String my_recharges = APP_SERVER_URL + "knights/my_recharges";
	public static final String resendpassword = APP_SERVER_URL + "knights/resend_piece_of_password";
	/**
	 * This constant resolves to the knight_check_update path rather than a path named after the
	 * constant, so match server routes by the path string, not the field name.
	 */
	public static final String get_version = APP_SERVER_URL + "customersv2/knight_check_update";
	public static final String myrejectedorders = APP_SERVER_URL + "knight_orders/my_rejected_orders";
	/**
	 * The withdrawal and charge endpoints use the customersv3 prefix, while neighbouring endpoints
	 * use customersv2 or knights, so a change to one prefix does not reach the others.
	 */
	public static final String get_withdraw_transactions = APP_SERVER_URL + "customersv3/get_withdraw_transactions";
	public static final String driver_withdraw = APP_SERVER_URL + "customersv3/knight_withdraw  ";
	public static final String pay_cash = APP_SERVER_URL + "customersv2/pay_cash";
	public static final String driver_charge = APP_SERVER_URL + "customersv3/driver_charge";
	public static final String login = APP_SERVER_URL + "customersv2/login";
    public static final String getmyOrder = APP_SERVER_URL + "knight_orders/my_order_new";
	public static final String getorderbyid = APP_SERVER_URL + "customersv2/get_order_by_id_new";
	public static final String read_annoucement = APP_SERVER_URL + "customersv2/read_annoucement";

	/**
	 * The three manual submit endpoints do not share a prefix: submit_order_new is under
	 * knight_orders, while submit_order_buy and submit_order_list are under customersv2.
	 */
	public static final String  submit_order_new = APP_SERVER_URL + "knight_orders/submit_order_new";//手动在线下单接口
	public static final String  submit_order_buy = APP_SERVER_URL + "customersv2/submit_order_buy";//代购手动下单接口
	public static final String  submit_order_list = APP_SERVER_URL + "customersv2/submit_order_list";//点对点手动下单接口
	public static final String mycanceledorders = APP_SERVER_URL + "knight_orders/my_canceled_orders";//我的实际取消订单
	public static final String fresh_undone_order_new = APP_SERVER_URL + "knight_orders/fresh_undone_order_new";//获取实际未完成订单

}
