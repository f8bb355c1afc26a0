/*
 * Builds the image save directory by appending "zyh/image/" to the root path from CommonUtil.
 */
package com.ralrolio.zyh.ui.nonAir.shop;

/**
 * 文件管理器。
 */
public class FileManager {

	private static String path = "zyh/image/";

	/**
	 * 获取图片保存的路径。
	 */
	public static String getSaveFilePath() {
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath() + path
				: CommonUtil.getRootFilePath() + path;
	}


}
