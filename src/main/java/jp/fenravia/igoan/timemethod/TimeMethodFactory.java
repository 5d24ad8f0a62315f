/*
 * Builds time methods by name. A static table maps five names to classes, and getInstance creates
 * a new instance by reflection and gives it an IgoTimeMethodUtil. A null or unlisted name gives
 * null. The returned method's limits stay zero until their setters are called.
 */
package jp.fenravia.igoan.timemethod;

import java.util.HashMap;
import java.util.Map;

/**
 * TimeMethodのファクトリクラスです。
 *
 */
public class TimeMethodFactory {
	
	/**
	 * 実装とTimeMethod名のマップ（[String]TimeMethod名 - [TimeMethod]TimeMethodの実装のマップ）
	 */
	protected static Map<String, Class<? extends TimeMethod>> nameClassMap = new HashMap<String, Class<? extends TimeMethod>>();
	
	static{
		nameClassMap.put("noExtraTime", new NoExtraTimeMethod().getClass());
		nameClassMap.put("extraCount", new ExtraCountTimeMethod().getClass());
		nameClassMap.put("canadian", new CanadianTimeMethod().getClass());
		nameClassMap.put("nhk", new NhkTimeMethod().getClass());
		nameClassMap.put("unlimited", new UnlimitedTimeMethod().getClass());
	}
	
	/**
	 * 引数timeMethodNameに対するTimeMethodを作成して（見つかって）返します（複雑なnew）
	 * 
	 * @param timeMethodName TimeModthodの名前
	 * @return TimeMethod 見つからなければnullを返します。
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static TimeMethod getInstance(String timeMethodName) throws InstantiationException, IllegalAccessException{
		if (timeMethodName == null) {
			return null;
		}
		Class<? extends TimeMethod> method = nameClassMap.get(timeMethodName);
		if (method == null) {
			return null;
		}
		
		TimeMethod timeMethod = method.newInstance();
		// The clock-keeping methods call getUtil().isSameTurn in updateRemainTime, so without this
		// they would throw NullPointerException.
		timeMethod.setUtil(new IgoTimeMethodUtil());
		
		return timeMethod;
		
	}
}
