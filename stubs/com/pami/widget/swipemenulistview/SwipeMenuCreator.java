/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.widget.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
