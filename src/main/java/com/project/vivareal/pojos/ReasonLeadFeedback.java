/*
 * One feedback reason with a description, an id and a display order. Its natural order is by
 * displayOrder ascending, so sorting a list of reasons puts them in display order.
 */
package com.project.vivareal.pojos;

public class ReasonLeadFeedback implements Comparable<ReasonLeadFeedback>
{
    private String description;
    private int displayOrder;
    private int id;

    public String getDescription()
    {
        return this.description;
    }

    public int getDisplayOrder()
    {
        return this.displayOrder;
    }

    public int getId()
    {
        return this.id;
    }

    @Override
    public int compareTo(ReasonLeadFeedback item)
    {
        // Compares without subtracting, so extreme orders cannot overflow; equal orders give 0.
        return this.displayOrder < item.getDisplayOrder() ? -1 : (this.displayOrder == item.getDisplayOrder() ? 0 : 1);
    }
}
