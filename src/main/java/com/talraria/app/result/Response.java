/*
 * Abstract base that joins Result with Const and the database-save callback.
 */
package com.talraria.app.result;

import com.talraria.app.core.Const;
import com.talraria.core.Result;

public abstract class Response extends Result implements Const, SaveToDatabaseService
{

}
