/*
 * Contract for an entity that exposes a serializable, replaceable list of entity items.
 */
package cn.evranor.fruitseller.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 返回数据列表类
 */
public interface ListEntity<T extends Entity> extends Serializable {

	ArrayList<T> getList();

	void setList(ArrayList<T> list);
}
