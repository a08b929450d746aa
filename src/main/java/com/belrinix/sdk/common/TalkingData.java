/*
 * Wraps the TalkingData game analytics library behind a singleton created on first use, and
 * remembers the logged-in user so the account is registered again on every resume. The level,
 * gender, age and game-server setters do nothing until setAccount has created an account. The
 * virtual-currency, item, mission and event methods pass straight through to the library.
 */
package com.belrinix.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public class TalkingData {

	private static TalkingData s_instance = null;
	private TDGAAccount m_tdgaAccount = null;
	private String m_userId = null;
	private String m_account = null;
	/**
	 * Never changed, so every account is reported as REGISTERED.
	 */
	private TDGAAccount.AccountType m_accountType = TDGAAccount.AccountType.REGISTERED;
	
	private TalkingData(){}
	
	public static TalkingData getInstance(){
		if (s_instance == null){
			s_instance = new TalkingData();
		}
		return s_instance;
	}
	
	/*
	 * 初始化
	 */
	public void init(Context context, String appId, String channelId, boolean bDebug){
		TalkingDataGA.init(context, appId, channelId);
		
		// In release builds the library's verbose log output is switched off; init has to run
		// before the other library calls are recorded.
		if (!bDebug){
			TalkingDataGA.setVerboseLogDisabled();
		}
	}
	
	public void onResume(Activity page){
		TalkingDataGA.onResume(page);
		
		// Reapplies the account saved by setAccount, since these fields persist across pauses;
		// before any login all three checks fail and only the session resume is recorded.
		if (m_userId != null){
			m_tdgaAccount = TDGAAccount.setAccount(m_userId);
		}
		if (m_account != null){
			m_tdgaAccount.setAccountName(m_account);
		}
		if (m_tdgaAccount != null){
			m_tdgaAccount.setAccountType(m_accountType);
		}
	}
	
	public void onPause(Activity page){
		TalkingDataGA.onPause(page);
	}
	
	/*
	 * 统计登录
	 */
	public void setAccount(String userId, String account){
		// Also saves userId and account so that onResume can register them again later.
		m_tdgaAccount = TDGAAccount.setAccount(userId);
		m_tdgaAccount.setAccountName(account);
		m_tdgaAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
		
		m_userId = userId;
		m_account = account;
	}
	
	public void setLevel(int level){
		if (m_tdgaAccount != null){
			m_tdgaAccount.setLevel(level);
		}
	}
	
	public void setGender(TDGAAccount.Gender gender){
		if (m_tdgaAccount != null){
			m_tdgaAccount.setGender(gender);
		}
	}
	
	public void setAge(int age){
		if (m_tdgaAccount != null){
			m_tdgaAccount.setAge(age);
		}
	}
	
	public void setGameServer(String gameServer){
		if (m_tdgaAccount != null){
			m_tdgaAccount.setGameServer(gameServer);
		}
	}
	
	/*
	 * 虚拟货币之获取商品（免费商品或打折商品）
	 */
	public void onReward(double virtualCurrencyAmount, String reason){
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	/*
	 * 虚拟货币之购买商品
	 */
	public void onPurchase(String item, int itemNumber, double priceInVirtualCurrency){
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}
	
	/*
	 * 虚拟货币之使用商品
	 */
	public void onUse(String item, int itemNumber){
		TDGAItem.onUse(item, itemNumber);
	}
	
	/*
	 * 任务
	 */
	public void onBegin(String missionId){
		TDGAMission.onBegin(missionId);
	}
	
	public void onCompleted(String missionId){
		TDGAMission.onCompleted(missionId);
	}
	
	public void onFailed(String missionId, String cause){
		TDGAMission.onFailed(missionId, cause);
	}
	
	/*
	 * 事件
	 */
	public void onEvent(String eventId, Map<String, Object> eventData){
		TalkingDataGA.onEvent(eventId, eventData);
	}
}
