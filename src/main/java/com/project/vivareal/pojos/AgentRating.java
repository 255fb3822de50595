/*
 * Holds the id of the rated account and the score given to it; both are final and set only by the
 * constructor.
 */
package com.project.vivareal.pojos;

/**
 * A rating the user gives an advertiser.
 */
public class AgentRating {

    private final String accountId;
    private final int score;

    public AgentRating(String accountId, int score) {
        this.accountId = accountId;
        this.score = score;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getScore() {
        return score;
    }
}
