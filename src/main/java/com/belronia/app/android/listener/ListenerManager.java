/*
 * A lazily created, process-wide holder with one slot for each kind of listener, so one screen can
 * register a callback and another can fetch and fire it. Each slot holds at most one listener: a
 * set call replaces whatever was there, and a get returns null until something is set. A slot is
 * cleared only by setting it to null.
 */
package com.belronia.app.android.listener;

/**
 * 监听管理（单例）：保存各页面之间传递事件的监听
 */
public class ListenerManager {

	/**
	 * Created on the first getIntence call and kept for the life of the process, so the listeners
	 * it holds stay reachable for that long too.
	 */
	private static ListenerManager instance = null;

	/**
	 * Every slot starts null, so a caller must null-check a fetched listener before invoking it.
	 */
	private GuanZhuListener guanZhuListener = null;
	private OnMyIsMarseListener onMyIsMarseListener = null;
	private VLevelListener onVLevelListener = null;
	private MasterDetailTypeChanageListener onMasterDetailTypeChanageListener = null;
	private SelectRankingRoadItemListener selectRankingRoadItemListener = null;
	private SelectCouponsListener selectCouponsListener = null;
	private DeleteImageInterface deleteImageInterface = null;

	/**
	 * The constructor is private, so getIntence is the only way to get an instance.
	 */
	private ListenerManager() {
	}

	/**
	 * synchronized makes the null check and the creation one atomic step, so concurrent first
	 * calls still produce a single instance; every later call takes the lock as well.
	 */
	public static synchronized ListenerManager getIntence() {
		if (instance == null) {
			instance = new ListenerManager();
		}
		return instance;
	}

	public GuanZhuListener getGuanZhuListener() {
		return guanZhuListener;
	}

	public void setGuanZhuListener(GuanZhuListener guanZhuListener) {
		this.guanZhuListener = guanZhuListener;
	}

	public OnMyIsMarseListener getOnMyIsMarseListener() {
		return onMyIsMarseListener;
	}

	public void setOnMyIsMarseListener(OnMyIsMarseListener onMyIsMarseListener) {
		this.onMyIsMarseListener = onMyIsMarseListener;
	}

	public VLevelListener getOnVLevelListener() {
		return onVLevelListener;
	}

	public void setOnVLevelListener(VLevelListener onVLevelListener) {
		this.onVLevelListener = onVLevelListener;
	}

	public MasterDetailTypeChanageListener getOnMasterDetailTypeChanageListener() {
		return onMasterDetailTypeChanageListener;
	}

	public void setOnMasterDetailTypeChanageListener(MasterDetailTypeChanageListener onMasterDetailTypeChanageListener) {
		this.onMasterDetailTypeChanageListener = onMasterDetailTypeChanageListener;
	}

	public SelectRankingRoadItemListener getSelectRankingRoadItemListener() {
		return selectRankingRoadItemListener;
	}

	public void setSelectRankingRoadItemListener(SelectRankingRoadItemListener selectRankingRoadItemListener) {
		this.selectRankingRoadItemListener = selectRankingRoadItemListener;
	}

	public void setSelectCouponsListener(SelectCouponsListener selectCouponsListener) {
		this.selectCouponsListener = selectCouponsListener;
	}

	public void setDeleteImageInterface(DeleteImageInterface deleteImageInterface) {
		this.deleteImageInterface = deleteImageInterface;
	}
}
