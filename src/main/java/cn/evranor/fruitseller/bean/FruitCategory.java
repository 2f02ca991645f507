/*
 * Entity that adds only a name to the inherited id.
 */
package cn.evranor.fruitseller.bean;

/**
 * 平台的水果分类
 */
public class FruitCategory extends Entity {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
