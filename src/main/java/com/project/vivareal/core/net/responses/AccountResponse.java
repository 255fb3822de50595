/*
 * Holds the account profile, read through getters only, either as loadProfile parses it or as
 * fromUserResponse builds it from the domain layer's UserResponse.
 */
package com.project.vivareal.core.net.responses;

import com.jalderex.core.domain.entity.account.Phone;
import com.jalderex.core.domain.entity.account.response.UserResponse;
import com.project.vivareal.pojos.Email;
import com.project.vivareal.pojos.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * The account profile.
 */
public class AccountResponse {

    private String uuid;
    private String name;
    private List<Email> emails;
    private List<PhoneNumber> phones;

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public List<Email> getEmails() {
        return emails;
    }

    public List<PhoneNumber> getPhones() {
        return phones;
    }

    /**
     * The profile as the account interactors give it.
     */
    public static AccountResponse fromUserResponse(UserResponse userResponse) {
        // Fields are assigned directly because the class has no setters.
        AccountResponse response = new AccountResponse();
        response.uuid = userResponse.getUuid();
        response.name = userResponse.getName();
        // A null e-mail list in the source yields an empty list, so a profile built here never has
        // null lists; for example, a user with no e-mails gives getEmails() an empty list.
        response.emails = new ArrayList<>();
        if (userResponse.getEmails() != null) {
            for (com.jalderex.core.domain.entity.account.Email email : userResponse.getEmails()) {
                // Only the address string is carried into the app's own Email type.
                response.emails.add(new Email(email.getEmail()));
            }
        }
        response.phones = new ArrayList<>();
        if (userResponse.getPhones() != null) {
            for (Phone phone : userResponse.getPhones()) {
                // Each domain Phone becomes a PhoneNumber with the same number and type.
                response.phones.add(new PhoneNumber(phone.getNumber(), phone.getType()));
            }
        }
        return response;
    }
}
