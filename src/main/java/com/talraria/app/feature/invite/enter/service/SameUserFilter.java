/*
 * Predicate that matches elements whose user id equals the held member's; a null element never
 * matches, and a non-null element must be a LikeIt.IconOfAccount for the cast to succeed.
 */
package com.talraria.app.feature.invite.enter.service;

import com.talraria.app.feature.journals.like.LikeIt;
import com.talraria.app.request.Member;

import com.google.common.base.Predicate;

public final class SameUserFilter implements Predicate
{
    public final Member member;

    public SameUserFilter (Member member)
    {
        this.member = member;
    }

    @Override
    public final boolean apply(Object object)
    {
        return object != null && member.userId().equals(((LikeIt.IconOfAccount) object).userId());
    }
}
