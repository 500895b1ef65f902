/*
 * Holds one article's fields as text and parses only the read count.
 */
package com.renveto.bean;

public class ArticleNew {

	/*
	 * 返回值格式如下： "Title":"文章标题", "Picture":"图片路径", "Brief":"简要", "Url":"文章路径",
	 * "ReadNum":"浏览次数", "ZanNum":"点赞次数", "AddTime":"发布时间", "ArticleId":"0110110"
	 */
	public String Title, Picture, Brief, Url, ReadNum, ZanNum, AddTime, ArticleId;

	public String getAddTime() {
		return AddTime;
	}

	public String getArticleId() {
		return ArticleId;
	}

	public String getBrief() {
		return Brief;
	}

	public String getPicture() {
		return Picture;
	}

	/**
	 * Any failure in Integer.valueOf yields 0, so null, empty or "abc" all give 0, while "12"
	 * gives 12.
	 */
	public int getReadNum() {
		try {
			return Integer.valueOf(ReadNum);
		} catch (Exception e) {
			return 0;
		}
	}

	public String getTitle() {
		return Title;
	}

	public String getUrl() {
		return Url;
	}

	/**
	 * Returned as raw text, unlike the read count.
	 */
	public String getZanNum() {
		return ZanNum;
	}

}
