/*
 * Lets an object expose the Author it belongs to through one method.
 */
package com.talraria.app.personal;

import com.talraria.core.bank.result.Author;

public interface AuthorEvent {
    Author author();
}
