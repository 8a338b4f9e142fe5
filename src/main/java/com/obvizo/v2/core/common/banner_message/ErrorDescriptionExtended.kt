/*
 * Turns a JSON error description into a localized message. The constructor keeps the "variable"
 * string and the token objects from the "tokens" array. getErrorMessage looks up the language
 * string for that variable through Languages, then passes the text through each token in array
 * order. Each token replaces every occurrence of its one non-"type" key with its value. Price and
 * weight values are formatted by the commerce module when it is activated. Because tokens run in
 * sequence, a later token also sees text that an earlier token inserted.
 */
package com.obvizo.v2.core.common.banner_message

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import org.json.JSONObject

class ErrorDescriptionExtended {
    private var variable: String? = null
    private var tokenList = ArrayList<JSONObject>()
    private val JSON_VARIABLE = "variable"
    private val JSON_TOKENS = "tokens"
    private val JSON_TYPE = "type"

    enum class TokenType(var value: String) {
        STRING_REPLACEMENT("string_replacement"),
        PRICE("price"),
        WEIGHT("weight"),
        EMTPY(""),
        UNKNOWN("unknown")
    }

    constructor(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            // optString yields an empty string when the key is absent, so variable is only null
            // when no JSON object was given.
            this.variable = jsonObject.optString(JSON_VARIABLE)

            val tokensArray = jsonObject.optJSONArray(JSON_TOKENS)
            if (tokensArray != null && tokensArray.length() > 0) {
                for (i in 0..tokensArray.length() - 1) {
                    tokenList.add(tokensArray.optJSONObject(i))
                }
            }
        }
    }

    private fun isKeyDynamic(key: String): Boolean {
        return (key != JSON_TYPE)
    }

    /**
     * Returns the first key other than "type" that the iterator yields; the token is expected to
     * carry one such placeholder key.
     */
    private fun getKeyDynamic(jsonToken: JSONObject): String {
        var keys = jsonToken.keys()

        var currentKey: String
        while (keys.hasNext()) {
            currentKey = keys.next()

            if (isKeyDynamic(currentKey))
                return currentKey
        }

        return ""
    }

    /**
     * Example: token {"type":"price","{total}":"12.5"} and message "Pay {total}" give the key
     * "{total}" and the value "12.5", so "{total}" is replaced by getFormattedPrice(12.5).
     */
    private fun replaceTokenFromString(jsonToken: JSONObject, errorMessage: String): String {
        var keyDynamic = getKeyDynamic(jsonToken)
        var value = jsonToken.optString(keyDynamic)
        var type = jsonToken.optString(JSON_TYPE)

        //If there is no type or unknown type, use the default string replacement
        if (type.compareTo(TokenType.STRING_REPLACEMENT.value) == 0 || type.compareTo(TokenType.UNKNOWN.value) == 0 || type.compareTo(
                TokenType.EMTPY.value
            ) == 0
        ) {
            return errorMessage.replace(keyDynamic, value)
        } else if (type.compareTo(TokenType.PRICE.value) == 0) {
            // We can only handle the requested price if commerce module is available and the value is valid
            if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(value)) {
                var utils = GBCommerceModuleManager().getBridgeImplementation().getCommerceUtils()
                var priceFormatted = utils.getFormattedPrice(value.toDouble())

                return errorMessage.replace(keyDynamic, priceFormatted)
            }
        } else if (type.compareTo(TokenType.WEIGHT.value) == 0) {
            // We can only handle the requested weight if commerce module is available and the value is valid
            if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(value)) {
                var utils = GBCommerceModuleManager().getBridgeImplementation().getCommerceUtils()
                var weightFormatted = utils.getFormattedWeight(value.toDouble())
                return errorMessage.replace(keyDynamic, weightFormatted)
            }
        } else {
            // Any other type uses the default string replacement
            return errorMessage.replace(keyDynamic, value)
        }

        // Reached only for price or weight tokens that could not be formatted, so the token is
        // left in the text as is.
        return errorMessage
    }

    fun getErrorMessage(): String {
        var actualErrorMessage = Languages.getLanguageString(variable)

        // Substitution is skipped when the looked-up string is not valid or when there are no
        // tokens; the string is then returned as looked up.
        if (Utils.isStringValid(actualErrorMessage) && tokenList.isNotEmpty()) {
            tokenList.forEach {
                actualErrorMessage = replaceTokenFromString(it, actualErrorMessage)
            }
        }

        return actualErrorMessage
    }
}
