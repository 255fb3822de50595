/*
 * Wraps the user's leads under items, as UserInterestService.list returns them; items stays null
 * until set.
 */
package com.project.vivareal.core.net.responses;

import com.project.vivareal.pojos.UserLead;

import java.util.List;

public class UserLeadResponse {

    private List<UserLead> items;

    public List<UserLead> getItems() {
        return items;
    }

    public void setItems(List<UserLead> items) {
        this.items = items;
    }
}
