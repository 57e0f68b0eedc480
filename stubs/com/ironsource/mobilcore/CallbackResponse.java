/*
 * Stand-in for the offer-wall service's callback (not rebuilt: no offer network here). TYPE tells
 * how the offer wall ended.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse
{
	enum TYPE
	{
		NO_OFFERS
	}

	void onConfirmation(TYPE type);
}
