/*
 * Holds the image addresses made from a document. With no constructor or setter, it can be filled
 * only by reflection, such as a JSON parser.
 */
package com.lormerio.zhitongbus.entity;

import java.util.List;

public class DocToImageEntity {
	private List<String> ImageList;

	public List<String> getImageList() {
		return ImageList;
	}
}
