package com.gartenix.business.query;

import com.gartenix.business.model.Salesman;
import com.gartenix.openapi.ann.JSONField;

import java.util.ArrayList;

public class SalesmanListResponseQuery extends ListResponseQuery {
	/**
	 * The Salesmans.
	 */
	@JSONField(classType=Salesman.class, isArray=true)
	private ArrayList<Salesman> salesmans;
	
	/**
	 * Gets salesmans.
	 *
	 * @return the salesmans
	 */
	public ArrayList<Salesman> getSalesmans() {
		// Returns the stored list itself, not a copy, and null until a list is assigned.
		return salesmans;
	}
	
	/**
	 * Sets salesmans.
	 *
	 * @param salesmans the salesmans
	 */
	public void setSalesmans(ArrayList<Salesman> salesmans) {
		this.salesmans = salesmans;
	}
}
