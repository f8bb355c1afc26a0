/*
 * Holds one search-history entry as a single text value, shown by SearchAdapter.
 */
package com.ralrolio.zyh.ui.search;

/**
 * 搜索历史记录
 */
public class HistoryContent {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
