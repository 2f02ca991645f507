/*
 * Serializable base for data beans that gives each one an int id and a Result, so subclasses can
 * go through Java object serialization.
 */
package cn.evranor.fruitseller.bean;

import java.io.Serializable;

/**
 * 实体类基类
 */
public class Entity implements Serializable {

	protected int id;

	protected Result result;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
