// Stand-in for com.google.firebase:firebase-storage (StorageException), which no registry serves
// here: the failure of a storage task.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
