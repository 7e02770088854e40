/*
 * Builds the JSON request strings the app sends to its server, one static method per request, by
 * concatenating the caller's values into fixed text templates. Most templates put the command code
 * comm at the top level, and signed requests add sign and random there. Request fields sit either
 * at the top level or under data, which is a one-element array in some templates and a single
 * object in others, so each caller must use the method whose shape its command expects. Free-text
 * values pass through the private jsonText helper to be escaped, while ids, numbers and
 * caller-built JSON fragments are spliced in unchanged. The methods keep no state; getShareCion is
 * the only one that also sends its body over the network.
 */
package com.example.dudao.util;

import android.util.Log;

import com.example.dudao.http.Contants;
import com.example.dudao.http.HttpHandler;
import com.example.dudao.http.HttpUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so results depend on the arguments alone and repeated
 * calls with equal arguments give equal text.
 */
public class ToolsUtil {
	/**
	 * 轮播
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr(String officeId, String comm, String sign, String random,
			String page, String rows){
		// None of the six values is escaped, and all of them, page and rows included, end up as
		// quoted strings. For example, page "1" and rows "10" give
		// "data":[{"page":"1","rows":"10"}], a one-element array rather than a bare object.
		String json = "{\"officeId\":\""+officeId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":[{\"page\":\""+page+"\""
				+",\"rows\":\""+rows+"\"}]}";
		return json;
	}
	
	/**
	 * 书坊首页
	 * @param homeShopId  map中的版本号
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr2(String homeShopId, String comm, String sign, String random,
			int page, int rows ,String createBy){
		// page and rows are ints here, but concatenation turns them into decimal text that still
		// sits inside quotes, so page 2 becomes "page":"2". A null createBy is written as the four
		// letters null inside quotes, which is the string "null" rather than a JSON null.
		String json = "{\"homeShopId\":\""+homeShopId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":[{\"page\":\""
				+page+"\",\"rows\":\""+rows+"\",\"createBy\":\""+createBy+"\"}]}";
		return json;
	}

	/**
	 * 商品详情
	 * @param goodsId  商品编号
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr3(String goodsId, String comm, String sign, String random, String data ){
		// data is placed between square brackets with no change, so the caller passes one or more
		// complete JSON objects. For example, {"id":"5"} gives "data":[{"id":"5"}], and an empty
		// string gives "data":[].
		String json = "{\"goodsId\":\""+goodsId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":["+data+"]}";
		return json;
	}

	/**
	 * 商品评论
	 * @param goodsId  商品编号
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr3s(String goodsId, String comm, String sign, String random,
									 int page, int rows){
		// Same layout as getDataStr, except goodsId is the top-level key and the int page and rows
		// are turned into quoted text.
		String json = "{\"goodsId\":\""+goodsId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}
	/**
	 * 我的（收藏）
	 * @param goodsId  商品编号
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr4s(String goodsId, String comm, String sign, String random,
									  int page, int rows){
		// The body is identical to getDataStr3s, so for equal arguments both methods return the
		// same string and only the comm the caller passes tells the requests apart.
		String json = "{\"goodsId\":\""+goodsId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}

	/**
	 * 评论点赞
	 * @param commentId  评论编号
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 */
	public static String getDataStr4(String commentId, String comm, String sign, String random, String data ){
		// Same splicing rule as getDataStr3: the caller's data text is wrapped in brackets, and
		// commentId is the top-level key.
		String json = "{\"commentId\":\""+commentId+"\",\"comm\":\""
				+ comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":["+data+"]}";
		return json;
	}
	/**
	 *发表评论
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param commodityType	       书坊1  商店2   公社3    点餐4
	 ***/
	public static String sendComment(String comm, String sign, String random,String id ,String goodsId,
			String contents,String commodityType,String createBy ){
		// Only contents goes through jsonText. A comment such as He said "ok" is written as He
		// said \"ok\", so the string literal stays closed. id, goodsId, commodityType and createBy
		// are spliced in as given.
		String json = "{\"comm\":\""+ comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":[{\"id\":\""+id+"\",\"goodsId\":\""+goodsId+"\",\"contents\":\""+jsonText(contents)
				+"\",\"commodityType\":\""+commodityType+"\",\"createBy\":\""+createBy+"\"}]}";
		return json;
	}

	/**
	 *购物车列表
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStr1(String homeShopId, String comm, String sign, String random, String data ){
		// Same template as getDataStr3 with homeShopId as the leading key, and data is again
		// wrapped in brackets unchanged.
		String json = "{\"homeShopId\":\""+homeShopId+"\",\"comm\":\""
				+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"data\":["+data+"]}";
		return json;
	}
	/**
	 * 登录
	 * @param loginType  0手机号登录,1微信登录
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStrdl(String comm, String sign, String random, String loginType){
		// loginType is written without quotes, so it becomes a bare JSON value: "0" gives
		// "loginType":0. The caller must therefore pass a JSON literal such as a number. This body
		// has no data section.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"loginType\":"+loginType+"}";
		return json;
	}

	/**
	 * 微信登录
	 * @param loginType  0手机号登录,1微信登录
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param nickname	 用户姓名
	 * @param imageurl	 用户头像
	 ***/
	public static String getDataStrWXdl(String comm, String sign, String random, String loginType,
			String nickname,String imageurl){
		// Unlike getDataStrdl, loginType is quoted here, so "1" gives "loginType":"1". data is a
		// single object, not an array, and nickname and imageurl are escaped because they come
		// from outside the app.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\",\"loginType\":\""+loginType+"\",\"data\":{\"nickname\":\""+jsonText(nickname)+"\",\"imageurl\":"+"\""+jsonText(imageurl)+"\"}}";
		return json;
	}

	/**
	 * 发送验证码
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 ***/
	public static String getDataStryzm(String comm, String sign, String random){
		// Carries only the three common fields. The space before the closing brace is ordinary
		// JSON whitespace.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\" }";
		return json;
	}
	/**
	 * 注册
	 * @param comm		 指令
	 * @param mobile		 手机号
	 * @param userPwd		 密码
	 * @param code        验证码
	 */
	public static String getDataStrzc(String comm,String mobile,String userPwd,String code,String loginType){
		// Carries no sign or random. mobile, userPwd and code are escaped, and loginType is
		// spliced bare as in getDataStrdl. A null loginType therefore becomes the JSON literal
		// null, not the string "null".
		String json = "{\"comm\":\""+comm+"\",\"data\":[{\"mobile\":\""+jsonText(mobile)+"\",\"userPwd\":\""+jsonText(userPwd)+"\""+",\"code\":\""+jsonText(code)+"\""+",\"loginType\":"+loginType+"}]}";

		return json;
	}

	/**
	 * 修改密码
	 * @param comm		指令
	 * @param sign		sign
	 * @param random	  随机数
	 * @param code  验证码
	 * @param loginType 登录类型
	 */
	public static String getDataStrxg(String comm,String sign,String random,String code,String loginType){
		// All fields sit at the top level with no data section. code is not escaped here, unlike
		// getDataStrzc, and loginType is again bare, so "0" gives "loginType":0.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\""
				+",\"random\":\""+random+"\""+",\"code\":\""+code+"\",\"loginType\":"+loginType+"}";
		return json;
	}

	/**
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param mid		作者id
	 * @param userID   	  收藏人id
	 */
	public static String getDataStrdz(String comm,String sign,String random,String mid,String userID){
		// Writes mid before userID inside a one-element data array. getDataStrwdz uses the same
		// two keys in the opposite order, which a standard JSON parser treats as equal.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":[{\"mid\":\""+mid+"\",\"userID\":\""+userID+"\"}]}";
		return json;
	}

	/**
	 * 我的点赞
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param userID		作者id
	 * @param mid   	  收藏人id
	 */
	public static String getDataStrwdz(String comm,String sign,String random,String userID,
			String mid){
		// The fourth parameter here is userID and the fifth is mid, the reverse of getDataStrdz,
		// so positional arguments must be matched to this order and not copied from calls to that
		// method.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":[{\"userID\":\""+userID+"\",\"mid\":\""+mid+"\"}]}";
		return json;
	}

	/**
	 *评论回复删除
	 */
	public static  String commentHfDelete(String comm, String sign, String random , String id ){
		// The single id is wrapped in a one-element data array; the data-object methods such as
		// communityDtplDel use an object for the same role.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"id\":\""+id+"\"}]}";
		return json;
	}



	/**
	 * 一二三级联动
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 */
	public static String getDataStrAddresslv(String comm,String sign,String random,String data ){
		// The caller's data text goes between brackets unchanged, as in getDataStr3, so it must
		// already be one or more JSON objects.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":["+data+"]}";
		return json;
	}
	/**
	 * Needs no sign. The int page and rows are written as quoted text, so page 1, rows 20 and
	 * parentId "0" give {"page":"1","rows":"20","parentId":"0"} inside a one-element array.
	 */
	public static String getCityData(String comm,String random,
			int page, int rows ,String parentId ){
		String json = "{\"comm\":\""+comm
				+"\",\"random\":\""+random+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"parentId\":\""+parentId+"\"}]}";
		return json;
	}

	/**
	 * data is a plain object here rather than an array. Only params, the free-text value, is
	 * escaped.
	 */
	public static String getDataStrDksf(String comm ,String page,String rows,String params){
		String json="{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"params\":\""+jsonText(params)+"\"}}" ;
		return json;
	}

	/**
	 * The smallest data-object template: comm plus data holding only authorId, quoted and
	 * unescaped.
	 */
	public static String getDataStrDksfxq(String comm ,String authorId){
		String json="{\"comm\":\""+comm+"\",\"data\":{\"authorId\":\""+authorId+"\"}}" ;
		return json;
	}

	/**
	 * Same template, key for key, as getDataStrDksfxx; the two return equal text for equal
	 * arguments.
	 */
	public static String getDataStrDksfjl(String comm ,String page,String rows,String authorId){
		String json="{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"authorId\":\""+authorId+"\"}}" ;
		return json;
	}

	/**
	 * Identical to getDataStrDksfjl; only the comm the caller passes separates the two requests.
	 */
	public static String getDataStrDksfxx(String comm ,String page,String rows,String authorId){
		String json="{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"authorId\":\""+authorId+"\"}}" ;
		return json;
	}

	/**
	 * title and content are escaped; id, authorId and createby are not. The key is spelled
	 * createby in lowercase, and JSON keys are case-sensitive, so it is a different key from
	 * createBy used by other builders.
	 */
	public static String getDataStrDkadd(String comm ,String sign,String random,String id ,String authorId,String title,String content,String createby){
		String json="{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random +"\",\"data\":{\"id\":\""+id+"\""
				+",\""+"authorId\":\""+authorId+"\",\"title\":\""+jsonText(title)+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby+"\"}}" ;
		return json;
	}

	/**
	 * An unsigned list request with data as an object holding paging fields, questId and createby.
	 */
	public static String getDataStrDksfpl(String comm ,String page,String rows,String questId,String createby){
		String json="{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"questId\":\""+questId+"\",\"createby\":\""+createby+"\"}}" ;
		return json;
	}

	/**
	 * A signed request that puts commentId and createby in a data object, with nothing escaped.
	 */
	public static String getDataStrDksfdz(String comm ,String sign,String random,String commentId,String createby){
		String json="{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random +"\",\"data\":{\"commentId\":\""+commentId+"\",\"createby\":\""+createby+"\"}}" ;
		return json;
	}

	/**
	 * Carries only comm, sign and random; request-specific values, if any, travel elsewhere than
	 * this body.
	 */
	public static String getDataStrDkfxhttp(String comm,String sign,
										   String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""
				+random+"\"}";
		return json;
	}

	/**
	 * collect, mobile, areaName and address are escaped because they are user-entered. id, areaId,
	 * streetId, isdefault and createBy are written unchanged inside a one-element data array.
	 */
	public static String getDataStrSzmrdz(String comm ,String sign,String random,String id,String collect,String mobile,String areaId,String streetId
			, String areaName ,String address ,String isdefault ,String createBy){
		String json="{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random +"\",\"data\":[{\"id\":\""
				+id+"\",\"collect\":\""+jsonText(collect)+"\",\"mobile\":\""
				+jsonText(mobile)+"\",\"areaId\":\""+areaId+"\",\"streetId\":\""
				+streetId+"\",\"areaName\":\""
				+jsonText(areaName)+"\",\"address\":\""
				+jsonText(address)+"\",\"isdefault\":\""+isdefault+"\""
				+",\"createBy\":\""+createBy+"\"}]}";
		return json;
	}
	/**
	 * 地址删除
	 */
	public static String getDataStrDelAddr(String comm, String sign, String random, String id){
		// Wraps only id in a one-element data array.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""
				+random+"\",\"data\":[{\"id\":\""+id+"\""
				+"}]}";
		return json;
	}

	/**
	 *回复评论
	 */
	public static String getDataCommentHf(String comm, String sign, String random, String id,String commentId,String contents,String createBy){
		// contents is the only escaped value; id, commentId and createBy are written unchanged.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""
				+random+"\",\"data\":[{\"id\":\""+id+"\",\"commentId\":\""+commentId+"\""
				+",\"contents\":\""+jsonText(contents)+"\",\"createBy\":\""+createBy+"\"}]}";
		return json;
	}


	/**
	 *查询消息签到
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param ownerId		 作者id
	 */
	public static String getDataStrjqqx(String comm,String sign,String random,String ownerId){
		// data is an object holding ownerId alone.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"ownerId\":\""+ownerId+"\"}}";
		return json;
	}

	/*
	 * 获取推荐的社交群组<br>
	 * 业务说明：生活上拉菜单推荐社交群 <br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param params
	 *                         搜索条件 選填
	 */
	public static String getRecommendSocGroup(String comm, String sign, String random,
			String page, String rows, String ownerId, String params){
		// Builds the same template as getMyJoinGroup and getMyJoinSocGroup: paging fields, ownerId
		// and the escaped search text params in a data object. A null params yields
		// "params":"null".
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"params\":\""
						+ jsonText(params) + "\"}}";
		return json;
	}
	
	/*
	 * 获取我加入的书友群组<br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param params
	 *                         搜索条件 選填
	 */
	public static String getMyJoinGroup(String comm, String sign, String random,
			String page, String rows, String ownerId, String params){
		// Same text as getRecommendSocGroup for equal arguments; only comm differs between the
		// calls.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"params\":\""
						+ jsonText(params) + "\"}}";
		return json;
	}
	
	/*
	 * 获取我加入的社交群组<br>
	 * 业务说明：生活上拉菜单我的社交群组 <br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param params
	 *                         搜索条件 選填
	 */
	public static String getMyJoinSocGroup(String comm, String sign, String random,
			String page, String rows, String ownerId, String params){
		// Third copy of the same group-list template; params is escaped and every other value is
		// spliced as given.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"params\":\""
						+ jsonText(params) + "\"}}";
		return json;
	}
	
	/*
	 * 书友群<br>
	 * 业务说明：群成员查询<br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param groupId
	 *                         群ID 選填
     * @param newgroupId
     * 			    				 群ID 選填
	 */
	public static String getGroupMember(String comm, String sign, String random,
			String page, String rows, String ownerId, String groupId, String newgroupId){
		// Both groupId and newgroupId are written as quoted strings without escaping, alongside
		// the paging fields and ownerId.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"groupId\":\""
						+ groupId + "\",\"newgroupId\":\"" + newgroupId + "\"}}";
		return json;
	}
	
	/*
	 * 群邀请书友<br>
	 * 业务说明：群邀请书友<br>
	 * 
	 * @param ownerId
	 *            	 用户Id 必填
	 * @param groupId
	 *                         社交群Id 選填
     * @param users
     * 			    				 用户Id 選填
	 */
	public static String savaMemberIntoGroup(String comm, String sign, String random,
			String ownerId, String groupId,String users){
		// users is inserted without quotes, so the caller supplies a full JSON value such as
		// ["u1","u2"], which gives "users":["u1","u2"]. The space after the comma is ordinary
		// whitespace.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"ownerId\":\"" + ownerId + "\",\"groupId\":\""
						+ groupId + "\", \"users\":" + users + "}}";
		return json;
	}
	
	/*
	 * 获取社交群组详情<br>
	 * 业务说明：获取社交群组详情 <br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param groupId
	 *                         分组Id 選填
	 */
	public static String getSocGroupDetails(String comm, String sign, String random,
			String page, String rows, String ownerId, String groupId){
		// Same template as getGroupDetails: paging fields, ownerId and groupId in a data object.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"groupId\":\""
						+ groupId + "\"}}";
		return json;
	}

	/**
	 * 社群动态
	 * @param comm		 指令
	 * @param page		 页
	 * @param rows		 行
	 * @param groupId		 群组id
	 */
	public static String getCommunityDt(String comm,String page,String rows,String groupId){
		// An unsigned request; data holds paging fields and groupId only.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"groupId\":\""+groupId+"\"}}";
		return json;
	}
	/**
	 * 社群动态评论
	 * @param comm		 指令
	 * @param page		 页
	 * @param rows		 行
	 * @param dynamicId	      动态id
	 * @param createby       发送人
	 */
	public static String getCommunityDtComment(String comm,String page,String rows,String dynamicId,String createby){
		// An unsigned list request whose data object carries dynamicId and createby besides
		// paging.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows
				+"\",\"dynamicId\":\""+dynamicId+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}

	/**
	 * 社群-动态评论<br>
	 */
	public static String communityDtfbComment(String comm,String sign,String random,
											  String id,String dynamicId,String content,String createby){
		// content is escaped, and the other data values go in unchanged; createby is lowercase
		// here.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\",\"dynamicId\":\""+dynamicId+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}

	/**
	 * 社群-动态评论删除<br>
	 * @param id        动态ID
	 */
	public static String communityDtplDel(String comm,String sign,String random,String id){
		// data is an object with one id. The template is identical to delMyQuestion.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\"}}";
		return json;
	}
	/**
	 * 问答删除
	 */
	public static String delMyQuestion(String comm,String sign,String random,String id){
		// Returns the same text as communityDtplDel for equal arguments.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\"}}";
		return json;
	}
	/**
	 * 社群-动态评论回复
	 * @param commentId	       评论ID
	 */
	public static String getCommunityDtHfComment(String comm,String page,String rows,String commentId){
		// An unsigned reply-list request keyed by commentId with paging fields.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows
				+"\",\"commentId\":\""+commentId+"\"}}";
		return json;
	}

	/**
	 * 社群-动态评论回复<br>
	 * @param id            回复id
	 * @param commentId     评论ID
	 * @param replyId       回复人ID
	 * @param content       内容
	 * @param createby      发送人
	 */
	public static String communityDtfbhfComment(String comm,String sign,String random,
			String id,String commentId,String replyId,String content,String createby){
		// Only content is escaped; replyId and the other ids are written raw inside the data
		// object.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""
				+",\"commentId\":\""+commentId+"\",\"replyId\":\""+replyId+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}

	/**
	 * 社群-动态发表
	 * @param groupId            社群主题ID
	 * @param title            标题
	 * @param createby      发送人
	 */
	public static String sendCommunityDt(String comm,String sign,String random,String id,
			String groupId,String title,String contentText,String contentHtml,String createby,String imgurl){
		// title, contentText, contentHtml and imgurl are escaped. HTML usually carries quotes: <p
		// class="a"> is written as <p class=\"a\">, which keeps the string literal closed.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""+",\"groupId\":\""+groupId
				+"\",\"title\":\""+jsonText(title)+"\",\"contentText\":\""+jsonText(contentText)+"\",\"contentHtml\":\""+jsonText(contentHtml)
				+"\",\"createby\":\""+createby+"\",\"imgurl\":\""+jsonText(imgurl)+"\"}}";
		return json;
	}
	
	/*
	 * 获取社交群组详情<br>
	 * 业务说明：获取社交群组详情 <br>
	 * 
	 * @param page
	 *            	 当前页 必填
	 * @param ownerId
	 *                         用户Id 選填
	 * @param groupId
	 *                         分组Id 選填
	 */
	public static String getGroupDetails(String comm, String sign, String random,
			String page, String rows, String ownerId, String groupId){
		// Produces exactly the text getSocGroupDetails does for the same arguments.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"page\":\""+ page + "\","
						+ "\"rows\":\"" +rows+"\",\"ownerId\":\"" + ownerId + "\",\"groupId\":\""
						+ groupId + "\"}}";
		return json;
	}
	
	/*
	 * 解散分组<br>
	 * 业务说明：解散分组 <br>
	 * 
	 * @param groupId
	 *                         分组Id 選填
	 */
	public static String dissolveGroup(String comm, String sign, String random,
			String groupId){
		// data holds groupId alone, quoted and unescaped.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"groupId\":\"" + groupId + "\"}}";
		return json;
	}
	
	/*
	 * 修改好友备注<br>
	 * 
	 * @param ownerId
	 *                         用户Id 選填
	 * @param friendId
	 *                         好友ID 選填
	 */
	public static String modifyUesrRemark(String comm, String sign, String random,
			String ownerId, String friendId, String remark){
		// remark is free text and so goes through jsonText; ownerId and friendId are written
		// unchanged.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"ownerId\":\"" + ownerId + "\",\"friendId\":\""
						+ friendId + "\",\"remark\":\"" + jsonText(remark) +"\"}}";
		return json;
	}
	
	/*
	 * 查询好友信息<br>
	 * 业务说明：查询好友信息 <br>
	 */
	public static String getChatMemberInfo(String comm, String sign, String random,
			String ownerId, String userId){
		// data holds ownerId and userId, both spliced raw.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"ownerId\":\"" + ownerId + "\",\"userId\":\""
						+ userId +"\"}}";
		return json;
	}
	
	/**
	 * name and description are escaped; id, groupId and ownerId are not. The empty string literal
	 * joined before the closing braces adds nothing to the output.
	 */
	public static String getDataStrnext(String comm,String sign,
										  String random,String id,String name,String description,String groupId,String ownerId){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""
				+random+"\",\"data\":{\"id\":\""+id+"\",\"name\":\""+jsonText(name)+"\","
				+ "\"description\":\""+jsonText(description)+"\",\"groupId\":\""+groupId+"\",\"ownerId\":\""+ownerId+"\"" + "}}";
		return json;
	}

	/**
	 * 驼友平台点赞收藏列表
	 * @param ownerId		 用户id
	 * @param page		 页
	 * @param rows		 行
	 * @param comm		 指令
	 */
	public static String getFriendTzList(String comm,String page,String rows,String ownerId){
		// An unsigned paging request with ownerId in a data object.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"ownerId\":\""+ownerId+"\"}}";
		return json;
	}

	/**
	 * 发送手机通讯录好友列表
	 * @param comm		 指令
	 * @param ownerId		 用户id
	 * @param friends 	       通讯录好友
	 */
	public static String getPhoneContactsList(String comm, String sign, String random,
			String ownerId, String friends){
		// friends is inserted without quotes, so the caller passes a ready JSON value, typically
		// an array, for example [{"mobile":"1"}].
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random
				+ "\",\"data\":{\"ownerId\":\"" + ownerId + "\", \"friends\":" + friends +"}}";
		return json;
	}
	/**
	 * 关注
	 * @param comm		 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param ownerId		 作者id
	 */
	public static String getDataStrguanzhu(String comm,String sign,String random,String ownerId,
			String groupId,String jointype){
		// jointype is quoted, so a numeric choice such as 1 is sent as the string "1".
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"ownerId\":\""+ownerId+"\""+",\"groupId\":\""+groupId+"\",\"jointype\":\""+jointype+"\"}}";
		return json;
	}
	/**
	 * 取消关注
	 * @param comm			 指令
	 * @param sign			 sign
	 * @param random		 随机数
	 * @param ownerId		 用户id
	 * @param groupId        组id
	 */
	public static String getDataStrqxgz(String comm,String sign,String random,String ownerId,
			String groupId){
		// Same as getDataStrguanzhu without the jointype key.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"ownerId\":\""+ownerId+"\""+",\"groupId\":\""+groupId+"\"}}";
		return json;
	}
	/**
	 * 大咖问答
	 * @param comm			 指令
	 * @param sign			 sign
	 * @param random		 随机数
	 * @param id			 评论id
	 * @param questId        问题id
	 * @param content		 评论内容
	 * @param createby		 发送人id
	 */
	public static String getDataStrDkaddpl(String comm,String sign,String random,
										 String id,String questId,String content,String createby){
		// content is escaped; id, questId and createby go in raw, inside a data object rather than
		// an array.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""+",\"questId\":\""+questId
				+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby
				+"\"}}";
		return json;
	}
	
	/**
	 * 大咖问答评论回复list<br>
	 * 业务说明：获取评论回复列表 <br>
	 * 
	 * @param page
	 *            当前页 必填
	 * 
	 * @param rows
	 *            每页展示条数 必填
	 *
	 * @param commentId
	 *            评论id 必填
	 */
	public static String getDataStrDksfplhf(String comm, String page,
			String rows, String commentId) {
		// Unsigned; the empty separator joined after page only splits the literal and changes
		// nothing in the output.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{\"page\":\"" + page
				+ "\"," + "\"rows\":\"" + rows + "\",\"commentId\":\""
				+ commentId + "\"}}";
		return json;
	}

	/**
	 * 大咖问答评论回复新增
	 * 
	 * 业务说明：新增评论回复 <br>
	 * 
	 * @param commentId
	 *            评论id 必填
	 *
	 * @param replyId
	 *            回复id 选填
	 * 
	 * @param content
	 *            回复内容 选填
	 * @param createby
	 *            发送人id 必填
	 * @sign sign 必填
	 * @random 随机数 必填
	 */
	public static String getDataStrDkaddhf(String comm, String sign,
			String random, String id,String commentId, String replyId, String content,
			String createby) {
		// Only content is escaped; id, commentId, replyId and createby are written unchanged.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"id\":\"" + id + "\",\"commentId\":\""
				+ commentId + "\",\"replyId\":\"" + replyId + "\",\"content\":\""
				+ jsonText(content) + "\",\"createby\":\"" + createby + "\"}}";
		return json;
	}



	/**
	 * 大咖问答删除<br><br>
	 * 业务说明：删除评论回复 <br>
	 *
	 * @param id
	 *            要删除的评论id 必填
	 */
	public static String getDataStrDksfsc(String comm, String sign,
			String random,  String id) {
		// Identical template to getDataStrDksfhfsc and getDataStrDksfwzsc: a data object with one
		// id.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random +  "\",\"data\":{\"id\":\""	+id + "\"}}";
		return json;
	}

	/**
	 * 大咖问答评论回复删除<br><br>
	 * 业务说明：删除回复信息 <br>
	 *
	 * @param id
	 *            要删除的回复id 必填
	 */
	public static String getDataStrDksfhfsc(String comm, String sign,
			String random,  String id) {
		// Same output as getDataStrDksfsc for equal arguments.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random +  "\",\"data\":{\"id\":\""	+id + "\"}}";
		return json;
	}

	/**
	 * 书坊文章评论
	 * @param comm		 指令
	 * @param page		 页
	 * @param rows		 行
	 * @param articleId	      文章id
	 * @param createby       发送人
	 */
	public static String getDataStrDkwzpl(String comm,String page,String rows,String articleId,String createby){
		// An unsigned list request with articleId and lowercase createby next to the paging
		// fields.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"articleId\":\""+articleId+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}
	/**
	 *
	 * @param comm			 指令
	 * @param sign			 sign
	 * @param random		 随机数
	 * @param id			 评论id
	 * @param articleId        文章id
	 * @param content		 评论内容
	 * @param createby		 发送人id
	 */
	public static String getDataStrDkaddwz(String comm,String sign,String random,
			String id,String articleId, String content, String createby){
		// content is escaped and articleId replaces the questId used by getDataStrDkaddpl; the
		// rest of the layout matches that method.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""+",\"articleId\":\""+articleId
				+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby
				+"\"}}";
		return json;
	};

	/**
	 * 大咖问答评论点赞/取消点赞<br><br>
	 *
	 * @param commentId
	 *            评论id 必填

	 * @param createby
	 *            发送人id 必填
	 * @sign sign 必填
	 * @random 随机数 必填
	 */
	public static String getDataStrDksfwzdz(String comm, String sign,
			String random, String commentId, String createby) {
		// Same template as getDataStrDksfqxwzdz and getDataStrDksfpldz: commentId and createby in
		// a data object.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"commentId\":\""
				+ commentId + "\",\"createby\":\"" + createby + "\"}}";
		return json;
	}
	/**
	 * 大咖问答评论删除<br><br>
	 * 业务说明：删除评论信息 <br>
	 *
	 * @param id
	 *            要删除的回复id 必填
	 */
	public static String getDataStrDksfwzsc(String comm, String sign,
			String random,  String id) {
		// A data object with one id; identical text to getDataStrDksfsc.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random +  "\",\"data\":{\"id\":\""	+id + "\"}}";
		return json;
	}
	/**
	 * 大咖问答 取消评论点赞/取消点赞<br>
	 * @param commentId		评论id 必填
	 * @param createby		发送人id 必填
	 */
	public static String getDataStrDksfqxwzdz(String comm, String sign,
										   String random,String commentId, String createby) {
		// Returns the same text as getDataStrDksfwzdz for equal arguments; the two requests differ
		// only in comm.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"commentId\":\""
				+commentId + "\",\"createby\":\"" + createby+ "\"}}";
		return json;
	}
	/**
	 * 书坊文章评论回复list<br>
	 * 业务说明：获取评论回复列表 <br>
	 *
	 * @param page
	 *            当前页 必填
	 *
	 * @param rows
	 *            每页展示条数 必填
	 *
	 * @param commentId
	 *            评论id 必填
	 */
	public static String getDataStrDksfwzplhf(String comm, String page,
										   String rows, String commentId) {
		// Same unsigned reply-list layout as getDataStrDksfplhf.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{\"page\":\"" + page
				+ "\"," + "\"rows\":\"" + rows + "\",\"commentId\":\""
				+ commentId + "\"}}";
		return json;
	}
	/**
	 * 大咖零听
	 */
	public static String getDataStrDklingting(String comm,String page,String rows,String authorId){
		// The same template as getDataStrDksfjl, with authorId next to the paging fields.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"authorId\":\""+authorId+"\"}}";
		return json;
	}


	/**通訊錄搜尋
	 */
	public static String getDataStrSearch(String comm,String sign,String random,
			String page,String rows,String ownerId){
		// A signed paging request with ownerId in a data object.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId+"\"}}";
		return json;
	}

	/**签到
	 */
	public static String getDataStrSearchkq(String comm,String sign,String random,
												  String ownerId,String lineId){
		// data holds ownerId and lineId, both unescaped.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"ownerId\":\""+ownerId+"\",\"lineId\":\""+lineId+"\"}}";
		return json;
	}
	/**添加签到
	 */
	public static String getDataStrSearchtj(String comm,String sign,String random,
											String ownerId,String lineId,String paces){
		// paces is quoted, so a count such as 1200 is sent as "1200".
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"ownerId\":\""+ownerId+"\",\"lineId\":\""+lineId+"\",\"paces\":\""+paces+"\"}}";
		return json;
	}
	/**添加答案
	 */
	public static String getDataStrSearchtjda(String comm,String sign,String random,
											String ownerId,String lineId,String questionId,String answerId){
		// questionId and answerId are added to the ownerId and lineId pair used by
		// getDataStrSearchkq.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"ownerId\":\""+ownerId+"\",\"lineId\":\""+lineId+"\",\"questionId\":\""
				+questionId+"\",\"answerId\":\""+answerId+"\"}}";
		return json;
	}
	/**查询新增好友
	 */
	public static String getDataStrSearchxz(String userId,String comm,String sign,String random){
		// userId comes first at the top level, before comm. There is no data section.
		String json = "{\"userId\":\""+userId+"\",\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}
	/**拼音表
	 */
	public static String getDataStrSearchpy(String comm,String sign,String random){
		// Carries only the three common fields, like getDataStrSearchzd and several others below.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}
	/**签到查询
	 */
	public static String getDataStrSearchgl(String comm,String sign,
											   String random,String page,String rows){
		// data is a one-element array with page and rows as quoted text.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}

	/**
	 * A signed request with paging, ownerId and lineId in a data object.
	 */
	public static String getDataStrDksffriends(String comm,String sign,String random,String page,String rows,String ownerId,String lineId){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId+"\",\"lineId\":\""+lineId+"\"}}";
		return json;
	}
	/**
	 * targetId, paces, ownerId and lineId are all written as unescaped quoted strings.
	 */
	public static String getDataStrDksffriendszsbs(String comm,String sign,String random,String targetId,String paces,String ownerId,String lineId){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"targetId\":\""+targetId+"\",\"paces\":\""+paces+"\",\"ownerId\":\""+ownerId+"\",\"lineId\":\""+lineId+"\"}}";
		return json;
	}
	/**
	 * data holds targetId and userId.
	 */
	public static String getDataStrDksffriendszszdbs(String comm,String sign,String random,String targetId,String userId){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"targetId\":\""+targetId+"\",\"userId\":\""+userId+"\"}}";
		return json;
	}
	/**
	 * data holds ownerId and userId.
	 */
	public static String getDataStrDksffriendhapy(String comm,String sign,String random,String ownerId,String userId){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":{\"ownerId\":\""+ownerId+"\",\"userId\":\""+userId+"\"}}";
		return json;
	}
	/**
	 * Same three-field body as getDataStrSearchpy.
	 */
	public static String getDataStrSearchzd(String comm,String sign,String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}

	public static String getDataStrDkinformation(String comm,String sign,
										   String random,String page,String rows){
		// Same layout as getDataStrSearchgl: paging in a one-element data array.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}


	/**
	 * message sits at the top level and is escaped; there is no data section.
	 */
	public static String getDataStrDkaddgl(String comm,String sign,String random,String message){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"message\":\""+jsonText(message)+"\"}";
		return json;
	}


	/**
	 * Three-field body, identical to getDataStrDksfjz and getDataStrDksfpyqx.
	 */
	public static String getDataStrDksfpy(String comm,String sign,String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}

	/**
	 * Same output as getDataStrDksfpy for equal arguments.
	 */
	public static String getDataStrDksfjz(String comm,String sign,String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}

	/**
	 * Identical template to getDataStrDksfpyadd: paging in a one-element data array.
	 */
	public static String getDataStrDksfpyphb(String comm,String sign,String random,String page,String rows){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}



	/**
	 * Produces the same text as getDataStrDksfpyphb.
	 */
	public static String getDataStrDksfpyadd(String comm,String sign,String random,String page,String rows){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}

	/**
	 * data holds ownerId and lineId; the same keys as getDataStrSearchkq.
	 */
	public static String getDataStrDksfdlb(String comm,String sign,
			String random, String ownerId,String lineId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"ownerId\":\""
				+ ownerId + "\",\"lineId\":\"" + lineId + "\"}}";
		return json;
	}



	/**
	 * data holds ownerId only.
	 */
	public static String getDataStrDksfdjrbs(String comm, String sign,
			String random, String ownerId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"ownerId\":\""
				+ ownerId + "\"}}";
		return json;
	}

	/**
	 * data holds stationId only.
	 */
	public static String getDataStrDksfdms(String comm, String sign,
			String random, String stationId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"stationId\":\""
				+ stationId + "\"}}";
		return json;
	}
	
	/**
	 * stationId and shopId are written raw in a data object.
	 */
	public static String getDataStrDksfdglxq(String comm, String sign,
			String random, String stationId, String shopId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"stationId\":\""
				+ stationId + "\",\"shopId\":\"" + shopId + "\"}}";
		return json;
	}
	
	/**
	 * Only comm, sign and random, with the closing quote and brace added on the next line.
	 */
	public static String getDataStrDksfpyadds(String comm,String sign,
									   String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\"}";
		return json;
	}

	/**
	 * An unsigned paging request with no other data fields.
	 */
	public static String getDataStrSearbz(String comm, String page,
			String rows) {
		String json = "{\"comm\":\"" + comm + "\",\"data\":{\"page\":\"" + page
				+ "\",\"rows\":\"" + rows + "\"}}";
		return json;
	}

	/**
	 * id sits at the top level beside comm, with no sign, random or data section.
	 */
	public static String getDataStrDksfwtjd(String comm, String id) {
		String json = "{\"comm\":\"" + comm + "\",\"id\":\"" + id + "\"}";
		return json;
	}

	/**搜索问答列表
	 */
	public static String getDataStrSearchsousuo(String comm,String sign,String random, String nickName, String page,String rows){
		// nickName is escaped and placed at the top level, while paging goes in a one-element data
		// array; the literal "data" is joined in as separate pieces but ends up as the plain key.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\""+",\"nickName\":\""+jsonText(nickName)+"\",\""+"data"+"\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}
	/**
	 * Three-field body, the same as getDataStrDksfpy.
	 */
	public static String getDataStrDksfpyqx(String comm,String sign,String random){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\"}";
		return json;
	}

	//内容搜索社区
	public static String getDataStrSearchdt(String comm,String sign,String random,String page,String rows){
		// Paging in a one-element data array, matching getDataStrSearchgl.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}

	//搜周边动态搜社区
	public static String getDataStrSearchdtsb(String comm,String sign,
											String random, String ownerId) {
		// data holds ownerId only, the same as getDataStrDksfdjrbs.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"ownerId\":\""
				+ ownerId + "\"}}";
		return json;
	}

	/**搜索动态
	 */
	public static String getDataStrSearchdzt(String comm,String sign,String random, int page,int rows ,String ownerId ){
		// The int page and rows are written as quoted text; ownerId follows in the data object.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId+"\"" +"}}";
		return json;
	}

	/**搜驼友平台
	 */
	public static String getDataStrSearchdhyzt(String comm,String sign,
											   String random, int page,int rows ,String ownerId,String lineId ){
		// Adds lineId to the getDataStrSearchdzt layout; page and rows are ints written as quoted
		// text.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId+"\""
				+",\"lineId\":\""+lineId+"\"" +"}}";
		return json;
	}
	/**
	 * params is escaped and written after the paging fields and ownerId in a data object.
	 */
	public static String getDataStrDkNnderstand(String comm,
							 String sign,String random,String page,
							 String rows,String ownerId, String params){
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\""+",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows
				+"\",\"ownerId\":\""
				+ownerId+"\""+",\"params\":\""+jsonText(params)+"\"}}";
		return json;
	}


	/**
	 * Same as getDataStrDkNnderstand without ownerId; params is still escaped.
	 */
	public static String getDataStrDkNnderstandxt(String comm,
			String sign, String random, String page,
			String rows, String params) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\"" + ",\"data\":{\"page\":"
				+ "\"" + page + "\",\"rows\":\"" + rows
				+ "\",\"params\":\"" + jsonText(params) + "\"}}";
		return json;
	}

	/**
	 * data holds bookId and ownerId, both unescaped.
	 */
	public static String getDataStrDkNnderstandxtadd(String comm,
			String sign, String random, String bookId,
			String ownerId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"bookId\":\""
				+ bookId + "\",\"ownerId\":\"" + ownerId + "\"}}";
		return json;
	}

	/**
	 * bookname, authorname and pressname are escaped as free text; id, ownerId and isupdate are
	 * written unchanged.
	 */
	public static String getDataStrDkNnderstandAdd(String comm, String sign,
			String random, String id, String bookname, String authorname,
			String pressname, String ownerId, String isupdate) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"id\":\"" + id
				+ "\",\"bookname\":\"" + jsonText(bookname) + "\",\"authorname\":\""
				+ jsonText(authorname) + "\",\"pressname\":\"" + jsonText(pressname)
				+ "\",\"ownerId\":\"" + ownerId + "\",\"isupdate\":\""
				+ isupdate + "\"}}";
		return json;
	}

	/**
	 * The value passed as bookId goes under the key books without quotes, so the caller supplies
	 * JSON text, for example ["b1","b2"], which gives "books":["b1","b2"].
	 */
	public static String getDataStrDkNnderstandSC(String comm, String sign,
			String random, String bookId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"books\":"
				+ bookId + "}}";
		return json;
	}

	/**
	 * paging plus bookId in a data object, all values quoted and unescaped.
	 */
	public static String getDataStrDkNnderstandlb(String comm, String sign,
			String random, String page, String rows, String bookId) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"page\":\""
				+ page + "\",\"rows\":\"" + rows + "\",\"bookId\":\"" + bookId
				+ "\"}}";
		return json;
	}

	/**
	 * notes is spliced without quotes, so it must already be JSON text such as an array of ids.
	 */
	public static String getDataStrDkNnderstandlbSC(String comm, String sign,
			String random, String notes) {
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"notes\":"
				+ notes + "}}";
		return json;
	}

	/**上传图片
	 */
	public static String upLoadImg(String comm,String sign,String random){
		// Carries only the three common fields; the image itself is not part of this string.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\"" +"}";
		return json;
	}
	/**问答阅读笔记提交
	 */
	public static String getCommunityDts(String comm,String sign,String random,
			String id , String contentText, String contentHtml,String pagenum,String ownerId,String bookId,
			String imgurl    ){
		// contentText, contentHtml and imgurl are escaped; id, pagenum, ownerId and bookId go in
		// unchanged.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""+",\"contentText\":\""+jsonText(contentText)
				+"\",\"contentHtml\":\""+jsonText(contentHtml)+"\",\"pagenum\":\""
				+pagenum+"\",\"ownerId\":\""+ownerId+"\",\"bookId\":\""
				+bookId+"\",\"imgurl\":\""+jsonText(imgurl)+"\"}}";
		return json;
	}
	
	/**
	 * 视屏详情
	 */
	public static String getDataStrDkvide(String comm, int page,
			int rows,String createby, String params) {
		// The int page and rows become quoted text and params is escaped; there is no sign or
		// random.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{\"page\":\"" + page + "\""
				+ ",\"rows\":\"" + rows + "\",\"createby\":\"" + createby
				+ "\",\"params\":\"" + jsonText(params) + "\"}}";
		return json;
	}
	/**
	 * 大咖视频点赞
	 */
	public static String getDataStrDktvdz(String comm, String sign,
			String random, String videoId, String createby) {
		// data holds videoId and createby.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random
				+ "\",\"data\":{\"videoId\":\"" + videoId+ "\",\"createby\":\"" + createby
				+ "\"}}";
		return json;
	}
	
	/*
	 * 获取我的短信息详情<br>
	 * 业务说明：获取我的短信息详情 <br>
	 */
	public static String getDataStrgMyInfo(String comm, String sign, String random) {
		// Carries only comm, sign and random.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign +"\",\"random\":\"" + random + "\"}";
		return json;
	}

	/*
	 * 关于我们<br>
	 * 业务说明：关于我们 <br>
	 */
	public static String getDataStrgAbout(String comm) {
		// The smallest body in the class: only comm, for example {"comm":"X"}.
		String json = "{\"comm\":\"" + comm + "\"}";
		return json;
	}

	/*
	 * 设置消息提醒<br>
	 * 业务说明：设置消息提醒 <br>
	 */
	public static String getDataStrgSetInfo(String comm, String sign, String random) {
		// Same three-field body as getPurchaseNotesInfo.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\"}";
		return json;
	}

	/*
	 * 购买须知<br>
	 * 业务说明：购买须知 <br>
	 */
	public static String getPurchaseNotesInfo(String comm, String sign, String random) {
		// Identical template to getDataStrgSetInfo.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\"}";
		return json;
	}

	/*
	 * 检查版本更新<br>
	 * 业务说明：检查版本更新 <br>
	 */
	public static String getServerCode(String comm) {
		// Like getDataStrgAbout, only comm is sent.
		String json = "{\"comm\":\"" + comm + "\"}";
		return json;
	}

	/*
	 * 个人头像<br>
	 * 业务说明：个人头像 <br>
	 */
	public static String getDataStrgp(String comm, String sign, String random) {
		// Carries only comm, sign and random.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random + "\"}";
		return json;
	}

	/*
	 * 修改昵称<br>
	 * 业务说明：修改昵称 <br>
	 *
	 * @param nickName 昵称
	 */
	public static String getDataStrgModNickName(String comm, String sign,
												String random, String nickName) {
		// nickName sits at the top level and is escaped, so a name holding a backslash is written
		// as a doubled backslash.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"nickName\":\"" + jsonText(nickName)
				+ "\"}";
		return json;
	}
	/*
	 * 个性签名<br>
	 * 业务说明：修改个性签名 <br>
	 */
	public static String getDataStrgModSignature(String comm, String sign, String random, String profile) {
		// profile is escaped and placed at the top level, like nickName in getDataStrgModNickName.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"profile\":\"" + jsonText(profile)
				+ "\"}";
		return json;
	}
	/*
	 * 修改性别<br>
	 * 业务说明：修改性别 <br>
	 */
	public static String getDataStrgSex(String comm, String sign, String random) {
		// Only the three common fields; the chosen value is not part of this body.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\"}";
		return json;
	}
	/*
	 * 绑定/解除手机号<br>
	 * 业务说明：绑定/解除手机号 <br>
	 */
	public static String getDataStrgboundTel(String comm, String sign,String pwd,
											String random) {
		// pwd is escaped and placed between sign and random; key order has no meaning to a JSON
		// parser.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"pwd\":\""+jsonText(pwd)
				+ "\",\"random\":\"" + random + "\"}";
		return json;
	}

	/*
	 * 书坊我的发布<br>
	 * 业务说明：书坊我的发布 <br>
	 */
	public static String getDataStrMyPublish(String comm,String sign,String random, int page, int rows) {
		// The int page and rows become quoted text in a one-element data array.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
					+ "\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"" +"}]}";
		return json;
	}
	/**
	 * An unsigned paging request keyed by dynamicId; the blank line before the closing brace has
	 * no effect.
	 */
	public static String getMyPublish(String comm,String page,String rows,String dynamicId){
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"dynamicId\":\""+dynamicId+"\"}}";
		return json;

	}
	/**大咖问答我的发布
	 */
	public static String getMyPubQuest(String comm,String page,String rows,String questId){
		// Same layout as getMyPublish with questId in place of dynamicId.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"questId\":\""+questId+"\"}}";
		return json;

	}

	/*
		 * 书坊我的购物车<br>
		 * 业务说明：书坊我的购物车 <br>
		 */
	public static String getDataStrgMyCart(String comm,String sign,String random) {
		// Carries only comm, sign and random.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
				+ "\"}";
		return json;
	}
	/*
	 * 删除购物车商品<br>
	 * 业务说明：删除购物车商品 <br>
	 *
	 * @param data
	 * 删除，购物车数据
	 */
	public static String getDataStrDelPro(String comm, String sign, String random, String data) {
		// data is spliced with no brackets or quotes, unlike getDataStr3, so the caller supplies
		// the whole value including any array brackets, for example [{"id":"1"}].
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
				+ "\",\"data\":"+data+"}";
		return json;
	}


	/*
	 * 加入购物车/立即购买<br>
	 * 业务说明：加入购物车/立即购买 <br>
	 *
	 */
	public static String getDataStrAddCart(String comm, String sign, String random,
										   String goodSpecId, String commodityType, String num) {
		// goodSpecId, commodityType and num sit at the top level as quoted strings, so quantity 3
		// is sent as "num":"3".
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"goodSpecId\":\""+goodSpecId
				+"\",\"commodityType\":\""+commodityType
				+"\",\"num\":\""+num+"\"}";
		return json;
	}
	/**
	 * 购物车商品数量商品
	 */
	public static String getDataStrgModCartProNum(String comm,String sign,String random) {
		// Three-field body; no quantity travels in it.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
				+ "\"}";
		return json;
	}


	/*
	 * 书坊我的订单<br>
	 * 业务说明：书坊我的订单 <br>
	 */
	public static String getDataStrMyOrder(String comm, String sign, String random,
			int page, int rows) {
		// The int page and rows are written as quoted text inside a one-element data array.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}";
		return json;
	}

	/**大咖视频更多
	 */
	public static String getDataStrDktv(String comm,String page,String rows,String createby,String videoId){
		// An unsigned paging request with createby and videoId in a data object.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"createby\":\""+createby+"\",\"videoId\":\""+videoId+"\"}}";
		return json;
	}

	//大咖视频详情
	public static String getDataStrDktvxq(String comm,String page,String rows,String videoId,String createby){
		// Same keys as getDataStrDktv with videoId written before createby, and the parameters are
		// in that order too.
		String json = "{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""
				+rows+"\",\"videoId\":\""+videoId+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}

	/**
	 * 大咖问答评列表
	 */
	public static String getDataStrDksfplsc(String comm, String sign,
										   String random, String id) {
		// data is an object with one id.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"id\":\""
				+ id + "\"}}";
		return json;
	}

	/**大咖问答评论点赞/取消点赞<br>
	 */
	public static String getDataStrDksfpldz(String comm, String sign,
					String random, String commentId, String createby) {
		// data holds commentId and createby, the same as getDataStrDksfwzdz.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"commentId\":\""
				+ commentId + "\",\"createby\":\"" + createby
				+ "\"}}";
		return json;
	}


	//大咖问答评论回复list
	public static String getDataStrDksftvplhf( String comm,String page,String rows,String commentId){
		// An unsigned reply-list request keyed by commentId.
		String json="{\"comm\":\""+comm+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"commentId\":\""+commentId+"\"}}" ;
		return json;
	}

	//大咖问答评论回复新增
	public static String getDataStrDktvaddhf( String comm,String sign,String random,String id,String commentId,String replyId,String content,String createby){
		// content is escaped; id, commentId, replyId and createby are spliced raw.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+
				"\",\"data\":{\"id\":\""+id+"\",\"commentId\":\""+commentId+"\",\"replyId\":\""+replyId+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby+"\"}}" ;
		return json;
	}

	// 大咖视频评论新增
	public static String getDataStrDktvaddpl(String comm, String sign,
			String random, String id, String videoId, String content,
			String createby) {
		// content is escaped and videoId ties the comment to its video; the other values go in
		// unchanged.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"id\":\"" + id + "\",\"videoId\":\""
				+ videoId + "\",\"content\":\"" + jsonText(content) + "\",\"createby\":\"" + createby
				+ "\"}}";

		return json;
	}


	/*协助提交订单
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param isbookcoin	 是否图书币下单：0否，1是
	 * @param ownerId	     用户
	 */
	public static String getDataStrWriteOrder(String comm, String sign,
										   String random,String isbookcoin, String ownerId, String data){
		// data is appended without quotes or brackets, so the caller passes complete JSON such as
		// an array of items, while isbookcoin and ownerId are quoted top-level strings.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random + "\",\"isbookcoin\":\"" +
				isbookcoin + "\",\"ownerId\":\"" +
				ownerId + "\",\"data\":" + data + "}";
		return json;
	}

	/*下单提交
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 * @param address		 地址
	 * @param mobile	     电话
	 * @param isbookcoin	 是否图书币下单：0否，1是
	 * @param ownerId	     用户
	 * @param note	         备注
	 */
	public static String getDataStrCreateOrder(String comm, String sign,
											  String random,String address, String mobile, String isbookcoin,
											  String ownerId, String note, String data) {
		// address, mobile and note are escaped; isbookcoin and ownerId are quoted raw, and data is
		// spliced bare as in getDataStrWriteOrder.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random + "\",\"address\":\""
				+ jsonText(address) + "\",\"mobile\":\"" +
				jsonText(mobile) + "\",\"isbookcoin\":\"" + isbookcoin + "\",\"ownerId\":\"" +
				ownerId + "\",\"note\":\"" + jsonText(note) + "\",\"data\":" + data + "}";
		return json;
	}

	/*订单详情
	 * @param comm			 指令
	 * @param sign		 sign
	 * @param random		 随机数
	 */
	public static String getDataOrderDetail(String comm, String sign,
											 String random) {
		// Carries only comm, sign and random.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\"" + random + "\"}";
		return json;
	}

	//删除订单
	public static String getDataDelOrder(String comm, String sign,String random){
		// The same three-field body as getDataModOrderStatus and getDataWlInfo, built from more
		// pieces.
		String json="{\"comm\":\""+comm+"\"" +",\"sign\":\""+ sign +"\"" +",\"random\":\""+ random +"\""+"}" ;
		return json;
	}
	//修改物流状态
	public static String getDataModOrderStatus (String comm, String sign,String random){
		// Identical text to getDataDelOrder for equal arguments.
		String json="{\"comm\":\""+comm+"\"" +",\"sign\":\""+ sign +"\"" +",\"random\":\""+ random +"\""+"}" ;
		return json;
	}

	//查询物流信息
	public static String getDataWlInfo(String comm, String sign,String random){
		// Third copy of the same three-field body.
		String json="{\"comm\":\""+comm+"\"" +",\"sign\":\""+ sign +"\"" +",\"random\":\""+ random +"\""+"}" ;
		return json;
	}

	/**发表申请售后
	 * @param comm       指令
	 * @param sign       sign
	 */
	public static String sendAfterService(String comm, String sign, String random,
										  String id , String orderId ,  String type , String reason ,  String describes){
		// reason and describes are escaped; id, orderId and type are written unchanged in a data
		// object.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\",\"orderId\":\""+orderId+"\",\"type\":\""
				+type+"\",\"reason\":\""+jsonText(reason)+"\",\"describes\":\""+jsonText(describes)+"\"}}" ;
		return json;
	}
	/**申请售后
	 * @param comm       指令
	 * @param sign       sign
	 */
	public static String getAfterServiceInfo(String comm, String sign, String random,	String orderId){
		// data holds orderId only.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"orderId\":\""+orderId+"\"}}" ;
		return json;
	}

	/**联系客服
	 * @param comm       指令
	 * @param sign       sign
	 */
	public static String getCustomer(String comm, String sign, String random,	String orderId) {
		// Same body as getAfterServiceInfo, written on one line.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\"" +random+"\",\"data\":{\"orderId\":\""+orderId+"\"}}" ;
		return json;
	}

	/**提交物流单号
	 * @param comm       指令
	 * @param sign       sign
	 */
	public static String getCommitWlNo(String comm, String sign, String random,	String orderId,String logistics){
		// logistics is escaped and follows orderId; the space after the comma is ordinary
		// whitespace.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"orderId\":\""+orderId+"\""
				+", \"logistics\":\""+jsonText(logistics)+"\"}}" ;
		return json;
	}

	/**撤销申请售后
	 * @param comm       指令
	 * @param sign       sign
	 */
	public static String getRevocationService(String comm, String sign, String random,	String orderId) {
		// data holds orderId only, the same as getAfterServiceInfo.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"orderId\":\""+orderId+"\"}}" ;
		return json;
	}

	/**图书币总额
	 * @param comm       指令
	 * @param sign       sign
	 * @param random     随机数
	 */
	public static String getDatawallet(String comm, String sign, String random, int page,
										  int rows){
		// The int page and rows become quoted text in a one-element data array.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random+"\",\"data\":[{\"page\":\""+page+"\",\"rows\":\""+rows+"\"}]}" ;
		return json;
	}

	/**大咖视屏我的收藏
	 */
	public static String getDataStrDktvwuxz(String comm,String sign,
			String random,String page,String rows,String ownerId) {
		// A signed paging request with ownerId in a data object.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"page\":\""+page+"\",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId+"\"}}";
		return json;
	}
	
	public static String getDataStrDktvwucj(String comm,String sign,String random,String ownerId){
		// data holds ownerId only.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random+"\",\"data\":"
				+ "{\"ownerId\":\"" + ownerId + "\"" + "}}";
		return json;
	}

	/**
	 * 评论回复数量点赞数量
	 */
	public static String getDataStrgcommNum( String comm, String sign, String random ){
		// Carries only comm, sign and random.
		String json="{\"comm\":\""+comm
				+"\",\"sign\":\""+sign
				+"\",\"random\":\""+random
				+"\"}";
		return json;
	}

	//我的评论和回复list
	public static String getDataStrCommOrHf(String comm,String sign,
			String random, int page, int rows) {
		// The int page and rows become quoted text in a one-element data array.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""
				+ sign + "\",\"random\":\"" + random + "\",\"data\":[{\"page\":\""
				+ page + "\",\"rows\":\"" + rows + "\"}]}";
		return json;
	}

	//物流信息
	public static String getDataStrYouwlxiorder (String comm,String sign,
			String random, int page, int rows){
		// Same template as getDataStrCommOrHf.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""
				+ sign + "\",\"random\":\"" + random + "\",\"data\":[{\"page\":\""
				+ page + "\",\"rows\":\"" + rows + "\"}]}";
		return json;
	}

	/**
	 * friends is spliced bare, so the caller passes JSON such as ["id1","id2"]; the template
	 * matches deleteFriend exactly.
	 */
	public static String addFriend(String comm, String sign, String random, String ownerId, String friends)
	{
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"ownerId\":\"" + ownerId + "\", \"friends\":"+friends+"}}";
		return json;
	}
	/**
	 * Same text as addFriend for equal arguments; comm alone separates adding from deleting.
	 */
	public static String deleteFriend(String comm, String sign, String random, String ownerId, String friends)
	{
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+random+"\",\"data\":{\"ownerId\":\"" + ownerId + "\", \"friends\":"+friends+"}}";
		return json;
	}
	
	//支付powerPay
	public static String getDataOrderNo(String comm, String sign, String random,
			String outTradeNos, String payWay) {
		// outTradeNos is inserted without quotes or brackets, so the caller passes a JSON array
		// such as ["A1","B2"]; payWay is quoted.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+ sign + "\",\"random\":\""
				+ random + "\",\"outTradeNos\":" + outTradeNos + ",\"payWay\":\"" + payWay + "\"}";
		return json;	
	}

	//再次购买powerPay
	public static String getDataOrderNo2(String comm, String sign, String random,
			String outTradeNos, String payWay) {
		// Wraps a single trade number in a one-element string array, so "X9" gives
		// "outTradeNos":["X9"]. The value is not escaped.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+ sign + "\",\"random\":\""
				+ random + "\",\"outTradeNos\":[\"" + outTradeNos + "\"],\"payWay\":\"" + payWay + "\"}";
		return json;	
	}
	
	public static String getDataStrMyCollect (String comm,String sign,
			String random, int type,int page, int rows){
		// The int type sits at the top level as quoted text; for example, type 2 gives "type":"2",
		// with paging in a one-element data array.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""
				+ sign + "\",\"random\":\"" + random + "\",\"type\":\""
				+ type + "\",\"data\":[{\"page\":\"" + page + "\",\"rows\":\""
				+ rows + "\"}]}";
		return json;
	}

	public static String getDataProCollect(String comm, String sign, String random,	String goodsId) {
		// goodsId is wrapped in a one-element data array.
		String json="{\"comm\":\""+comm+"\",\"sign\":\""
				+sign+"\",\"random\":\""+random
				+"\",\"data\":[{\"goodsId\":\""
				+goodsId + "\"}]}" ;
		return json;
	}
	
	public static String getNewFriend(String comm, String sign, String random,
			String page,String rows,String ownerId,String params){
		// params is escaped; page, rows and ownerId are written raw in a data object.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{"
				+"\"page\":\""+page+"\""
				+",\"rows\":\""+rows+"\",\"ownerId\":\""+ownerId
				+"\",\"params\":\""+jsonText(params)+"\"}}";
		return json;
	}
	
	public static String getAcceptNewFriend(String comm, String sign, String random,
			 String ownerId,String friendId,String agree){
		// agree is quoted, so a yes or no flag such as 1 is sent as "1".
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{"
				+"\"ownerId\":\""+ownerId+"\""
				+",\"friendId\":\""+friendId+"\",\"agree\":\""+agree
				+"\"}}";
		return json;
	}
	
	//商品详情
	public static String getDataProDet(String comm, String sign, String random,
			String goodsId) {
		// goodsId sits at the top level with no data section.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+ random + "\",\"goodsId\":\"" + goodsId + "\"}";
		return json;
	}

	//收藏除名
	public static String getDataStrAccept(String comm, String sign,
			String random, String ownerId) {

		// data holds ownerId only.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{"
				+ "\"ownerId\":\"" + ownerId + "\"" + "}}";
		return json;
	}
	
	//阅读量
	// dynamicId 动态ID
	public static String getReadNum(String comm, String sign, String random, String dynamicId) {
		// data holds dynamicId only.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"dynamicId\":\""+dynamicId+"\"}}";
		return json;
	}

	//首页轮播
	public static String getHomeBannerInfo(String comm) {
		// Only comm is sent.
		String json = "{\"comm\":\""+comm+"\"" +"}";
		return json;
	}

	//推荐
	public static String getRecommendBooksStr(String comm, int page, int rows,
											  String params, String bookId, String typeId, String isType) {
		// The int page and rows become quoted text; params is escaped, and bookId, typeId and
		// isType are written raw.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{" +
				"\"page\":\"" + page + "\""+ ",\"rows\":\""
				+ rows + "\"" + ",\"params\":\"" + jsonText(params) + "\"" + ",\"bookId\":\""
				+ bookId + "\"" + ",\"typeId\":\"" + typeId + "\"" + ",\"isType\":\""
				+ isType + "\"" + "}}";
		return json;
	}
	//大咖勋章
	public static String getMedalStr(String comm, String sign, String random, String page,
									 String rows, String ownerId)
	{
		// Identical template to getFirendMedalStr.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+ random +"\",\"data\":{" + "\"page\":\"" + page + "\",\"rows\":\""
				+ rows + "\",\"ownerId\":\"" + ownerId + "\"}}";
		return json;
	}
	public static String getFirendMedalStr(String comm, String sign, String random, String page,
										   String rows, String ownerId)
	{
		// Produces the same text as getMedalStr for equal arguments.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign + "\",\"random\":\""
				+ random +"\",\"data\":{" + "\"page\":\"" + page + "\",\"rows\":\""
				+ rows + "\",\"ownerId\":\"" + ownerId + "\"}}";
		return json;
	}
	public static String getFirendinfo(String comm, String isbn, String bookId) {
		// An unsigned request with isbn and bookId in a data object.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"isbn\":\"" + isbn + "\",\"bookId\":\""+ bookId + "\"}}";
		return json;
	}
	//热销
	public static String getHotSellBooksStr(String comm, String page, String rows,
											String params, String bookId, String typeId, String isType) {
		// Same keys as getRecommendBooksStr, but page and rows arrive as strings and are written
		// as given.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"page\":\"" + page + "\"" + ",\"rows\":\""
				+ rows + "\"" + ",\"params\":\"" + jsonText(params) + "\"" + ",\"bookId\":\""
				+ bookId + "\"" + ",\"typeId\":\"" + typeId + "\"" + ",\"isType\":\""
				+ isType + "\"" + "}}";
		return json;
	}

	//分类
	public static String getBookClassifyStr(String comm, String page, String rows,
											String params, String typeId,String parentId) {
		// params is escaped; typeId and parentId are written raw.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"page\":\"" + page + "\"" + ",\"rows\":\""
				+ rows + "\"" + ",\"params\":\"" + jsonText(params) + "\"" + ",\"typeId\":\""
				+ typeId + "\"" + ",\"parentId\":\"" + parentId + "\"" + "}}";
		return json;
	}
	//分类
	public static String getBookClassifyStr1(String comm) {
		// Sends an empty data object, producing {"comm":"X","data":{}} for comm "X".
		String json = "{\"comm\":\"" + comm + "\",\"data\":{" + "}}";
		return json;
	}


	//图书详情
	public static String getCommentList(String comm, String page, String rows,
										  String bookId, String createby) {
		// An unsigned paging request keyed by bookId and createby.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"page\":\"" + page + "\"" + ",\"rows\":\""
				+ rows + "\"" + ",\"bookId\":\"" + bookId + "\"" + ",\"createby\":\""
				+ createby + "\"" + "}}";
		return json;
	}

	//点赞/取消点赞
	public static String getDataStrAgree( String comm,String sign,String random,String commentId,String createby){
		// data holds commentId and createby.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"commentId\":\""+commentId+"\",\"createby\":\""+createby+"\"}}";
		return json;
	}
	
	public static String getChoicenessBookStr(String comm, String page, String rows,
											  String params, String bookId, String typeId, String isType) {
		// The same template as getChoicenessBookStr1, but this version takes page and rows as
		// strings.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"page\":\"" + page + "\"" + ",\"rows\":\""
				+ rows + "\"" + ",\"params\":\"" + jsonText(params) + "\"" + ",\"bookId\":\""
				+ bookId + "\"" + ",\"typeId\":\"" + typeId + "\"" + ",\"isType\":\""
				+ isType + "\"" + "}}";
		return json;
	}

	//精选书单
	public static String getChoicenessBookStr1(String comm, int page, int rows,
											   String params, String bookId, String typeId, String isType) {
		// The int page and rows become quoted text; the rest matches getChoicenessBookStr.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{"
				+ "\"page\":\"" + page + "\"" + ",\"rows\":\""
				+ rows + "\"" + ",\"params\":\"" + jsonText(params) + "\"" + ",\"bookId\":\""
				+ bookId + "\"" + ",\"typeId\":\"" + typeId + "\"" + ",\"isType\":\""
				+ isType + "\"" + "}}";
		return json;
	}

	//图书详情回复list
	public static String getCommentHfList(String comm, String page,
										  String rows, String commentId) {
		// An unsigned reply-list request keyed by commentId.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{" + "\"page\":\""
				+ page + "\"," + "\"rows\":\"" + rows + "\",\"commentId\":\""
				+ commentId + "\"}}";
		return json;
	}
	public static String BookCommentHfNew(String comm, String sign,
									  String random, String id,String commentId, String replyId, String content,
									  String createby) {
		// content is escaped; the layout matches getDataStrDkaddhf exactly.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"id\":\"" + id + "\",\"commentId\":\""
				+ commentId + "\",\"replyId\":\"" + replyId + "\",\"content\":\""
				+ jsonText(content) + "\",\"createby\":\"" + createby + "\"}}";
		return json;
	}

	//评论回复删除
	public static String BookCommentHfDelete(String comm, String sign,
											 String random,  String id) {
		// data is an object with one id.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random +  "\",\"data\":{\"id\":\""	+id + "\"}}";
		return json;
	}
	public static String getCrowdFunding(String comm, String page, String rows,
										 String authorId,String ishome,String crowdfundId,String createby) {
		// An unsigned request with paging, authorId, ishome, crowdfundId and createby, all quoted
		// raw.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{" + "\"page\":\""
				+ page + "\"," + "\"rows\":\"" + rows + "\",\"authorId\":\""
				+ authorId + "\"" + ",\"ishome\":\"" + ishome + "\"" + ",\"crowdfundId\":\""
				+ crowdfundId + "\"" + ",\"createby\":\"" + createby + "\"" + "}}";
		return json;
	}
	public static String getMyCrowdFunding(String comm, String sign,String random, 
			String page, String rows,String createby) {
		// A signed paging request with createby in a data object.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\""+sign+"\",\"random\":\"" + random
				+ "\""+",\"data\":{\"page\":\"" + page + "\",\"rows\":\""
				+ rows + "\"" + ",\"createby\":\"" + createby + "\"" + "}}";
		return json;
	}
	public static String getMyCrowdFundingdz(String comm, String sign,
			String random, String crowdfundId,String createby) {
		// data holds crowdfundId and createby.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
					+ "\",\"random\":\"" + random + "\",\"data\":{\"crowdfundId\":\""+crowdfundId+"\""+",\"createby\":\""+createby+"\"}}";
		return json;
	}
	public static String getDataCrowdaddpl(String comm,String sign,String random,String id,String crowdfundId,
											String content,String createby){
		// content is escaped; id, crowdfundId and createby go in unchanged.
		String json = "{\"comm\":\""+comm+"\",\"sign\":\""+sign+"\",\"random\":\""+random
				+"\",\"data\":{\"id\":\""+id+"\""+",\"crowdfundId\":\""+crowdfundId
				+"\",\"content\":\""+jsonText(content)+"\",\"createby\":\""+createby
				+"\"}}";
		return json;
	}

	//众筹部分评论
	public static String getDataCrowdpl(String comm, String page,
			String rows, String crowdfundId,String createby) {
		// An unsigned paging request with crowdfundId and createby.
		String json = "{\"comm\":\"" + comm + "\",\"data\":{\"page\":\"" + page
				+ "\",\"rows\":\"" + rows + "\",\"crowdfundId\":\""
				+ crowdfundId + "\",\"createby\":\""
				+createby+ "\"}}";
		return json;
	}
	public static String getMyCrowdFundinghb(String comm, String sign,
			String random,  String crowdfundId) {
		// data holds crowdfundId only.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"crowdfundId\":\""
				+crowdfundId+ "\"" + "}}";
		return json;
	}
	
	public static String getMyCrowdFundingzf(String comm, String sign,
			String random, String crowdfundId,  String returnId,String paytype,String createby,
			String address,String remarks) {
		// address and remarks are escaped as free text; crowdfundId, returnId, paytype and
		// createby are written raw.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\",\"data\":{\"crowdfundId\":\""
				+crowdfundId+ "\",\"returnId\":\"" +returnId+ "\",\"paytype\":\"" +paytype
				+ "\",\"createby\":\"" +createby+ "\"" + ",\"address\":\"" +jsonText(address)+ "\""
				+ ",\"remarks\":\"" +jsonText(remarks) + "\"}}";
		return json;
	}
	// 获取购物车数量
	public static String  getShopCartnum(String comm, String sign, String random){
		// Three-field body with a space before the closing brace; the text is identical to
		// shareGetCoin for equal arguments.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\" }";
		return json;
	}

	// 字符串值在 JSON 引号内的转义形式
	private static String jsonText(String value) {
		// A null value becomes the four letters null, which callers place between their own
		// quotes, so the field ends up as the string "null", the same text plain concatenation
		// would give.
		if (value == null) {
			return "null";
		}
		// JSONObject.quote escapes quotes, backslashes and control characters and adds surrounding
		// quotes; for example, a"b becomes "a\"b" with the outer quotes included.
		String quoted = JSONObject.quote(value);
		// Drops the first and last characters, the quotes quote added, because every caller writes
		// its own. An empty input quotes to two characters and comes back empty.
		return quoted.substring(1, quoted.length() - 1);
	}

	//点击分享获取书币
	public static String  shareGetCoin(String comm, String sign, String random){
		// Produces the same text as getShopCartnum; getShareCion below uses it to build its body.
		String json = "{\"comm\":\"" + comm + "\",\"sign\":\"" + sign
				+ "\",\"random\":\"" + random + "\" }";
		return json;
	}

	/**
	 * Sends the request and returns at once with no result, so the caller cannot learn the
	 * outcome; only a log line records success.
	 */
	public static void getShareCion(String signs, String random) {
		// The target address comes from the Contants class, so every call goes to that one
		// endpoint.
		String url = Contants.URL_SHAOPU;
		RequestParams requestParams = new RequestParams();
		// The command code is fixed here, so callers provide only the sign and random values.
		String json = ToolsUtil.shareGetCoin("0647",
				signs, random);
		// The JSON body travels as the form parameter inputStr, not as a raw request body.
		requestParams.put("inputStr", json);
		// HttpUtil.httpclient is given the HttpHandler below, which reacts to the reply.
		HttpUtil.httpclient(url, requestParams, new HttpHandler() {

			@Override
			public void onSuccess(String json) {
				// A null reply is skipped without any parsing or logging.
				if (json != null) {
					try {
						JSONObject object = new JSONObject(json);
						// The msg value is read and thrown away. If the key is absent, getString
						// throws JSONException, which jumps to the catch block before flag is
						// checked.
						object.getString("msg");
						// getInt throws JSONException when flag is missing, so the success test
						// depends on the server always sending that key.
						int flag = object.getInt("flag");
						// Only flag 1 counts as success; any other value is ignored without a log
						// line.
						if (flag == 1) {
							Log.e("json=0647==========","获取图书币成功！");
						}
					} catch (JSONException e) {
						// A malformed reply is only printed as a stack trace, and no exception
						// reaches the caller.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(String json) {}
		});
	}
}
