/*
 * Records six independent flags, one for each item property that can change: deleted, important,
 * name, purchase, quantity and weight. Item creates one instance in its constructor and hands it
 * out by reference. Callers set the flags directly, read them, and clear them all with reset.
 */
package com.drabevik.kaiju.data;

import java.io.Serializable;

public class ChangeFlags implements Serializable
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 10L;
	private boolean deletedChanged, importantChanged, nameChanged, purchaseChanged, quantityChanged, weightChanged;
	
	public ChangeFlags() {
		nameChanged = quantityChanged = purchaseChanged = importantChanged = deletedChanged = weightChanged = false;
	}
	
	/**
	 * Puts every flag back to false, the same state the constructor produces, so an instance can
	 * be reused after its changes are handled.
	 */
	public void reset() {
		nameChanged = quantityChanged = purchaseChanged = importantChanged = deletedChanged = weightChanged = false;
	}
	
	
	//Getters
	public boolean isDeletedChanged() { return deletedChanged; }
	public boolean isImportantChanged() { return importantChanged; }
    public boolean isNameChanged() { return nameChanged; }
    public boolean isPurchaseChanged() { return purchaseChanged; }
    public boolean isQuantityChanged() { return quantityChanged; }
	
	
	//Setters
    public void setDeletedChanged(boolean deletedFlag) { this.deletedChanged = deletedFlag; }
    public void setImportantChanged(boolean importantFlag) { this.importantChanged = importantFlag; }
	public void setNameChanged(boolean nameFlag) { this.nameChanged = nameFlag; }
	public void setPurchaseChanged(boolean purchaseFlag) { this.purchaseChanged = purchaseFlag; }
	public void setQuantityChanged(boolean quantityFlag) { this.quantityChanged = quantityFlag; }
	public void setWeightChanged(boolean weightFlag) { this.weightChanged = weightFlag; }

	/**
	 * This getter sits apart from the others but reads the flag set by setWeightChanged, like any
	 * other getter.
	 */
	public boolean isWeightChanged() {
		return weightChanged;
	}
}
