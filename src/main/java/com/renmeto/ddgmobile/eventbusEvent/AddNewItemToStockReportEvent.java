package com.renmeto.ddgmobile.eventbusEvent;

/**
 * EventBus payload; the product picked on the search screen for the stock report.
 */
public class AddNewItemToStockReportEvent {
    String itemCode;
    String itemName;

    public AddNewItemToStockReportEvent(String itemCode, String itemName) {
        this.itemCode = itemCode;
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }
}
