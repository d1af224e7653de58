/*
 * Splits a free-text entry into descriptive text and an amount such as "2kg" or "500g". parse cuts
 * the trimmed input on spaces and classifies each token. It then picks the amount by priority: the
 * last mixed digit-and-letter token, else a number paired with a known unit after it, else the
 * last plain number. All other tokens are rejoined as text, and splitWords breaks that text into
 * words. Every call also writes the result's amount into the static lastAmount, which is shared by
 * all callers and overwritten each time.
 */
package com.drabevik.kaiju.data;

import java.util.ArrayList;

public class QuantityParser {

    /**
     * Word is the fallback for any token that fails its check, while Invalid is reached only by
     * tokens made entirely of dots.
     */
    public enum EntityType
    {
        Unit,
        Word,
        Number,
        CompoundWord,
        CompoundUnit,
        Invalid
    }

    /**
     * start and end are inclusive indexes into the trimmed input; value can differ from that span
     * when a leading "." was given a "0" prefix.
     */
    public static class Token
    {
        public int start;
        public int end;
        public String value;
        public EntityType type;
    }
    /**
     * text holds the non-amount tokens joined by single spaces, or the raw trimmed input in some
     * branches; amount stays "" when no amount is found.
     */
    public static class ParsedQuantity
    {
        public String text;
        public ArrayList<String> words;
        public String amount;

        public ParsedQuantity()
        {
            text = "";
            amount = "";
            words = new ArrayList<>();
        }

        /**
         * Appends each maximal run of non-space characters to pq.words without clearing it first,
         * so a second call would duplicate words; parse calls it once per result. Example: "  red
         * apples" gives ["red", "apples"].
         */
        public static void splitWords(ParsedQuantity pq)
        {
            String nextWord;
            int i = 0;
            while (i < pq.text.length())
            {
                if (pq.text.charAt(i) != ' ')
                {
                    nextWord = "";
                    while (i < pq.text.length() && pq.text.charAt(i) != ' ')
                    {
                        nextWord = nextWord + pq.text.charAt(i);
                        i++;
                    }
                    if (!nextWord.equals("")) {
                        pq.words.add(nextWord);
                    }
                }
                // Steps past the space that ended the run; at the end of the text it just moves i
                // beyond the length, which ends the loop.
                i++;
            }
        }
    }

    /**
     * Matched exactly and case-sensitively, so "T" and "t" are separate entries and "KG" is not a
     * unit.
     */
    public static String[] units = {
            "t",
            "tsp",
            "T",
            "tbl",
            "tbs",
            "tbsp",
            "fl.oz",
            "c",
            "p",
            "pt",
            "fl.pt",
            "q",
            "qt",
            "fl.qt",
            "g",
            "gal",
            "ml",
            "dl",
            "m",
            "cm",
            "mm",
            "in",
            "lb",
            "mg",
            "g",
            "ton",
            "gr",
            "kg",
            "gl",
            "oz",
            "l",
            "br",
            "pcs"
    };
    /**
     * Reflects only the most recent parse call from any caller, and is "" when that call found no
     * amount.
     */
    public static String lastAmount;
    /**
     * data must be non-null, since trim is called on it directly.
     */
    public static ParsedQuantity parse(String data)
    {
        String trimmed = data.trim();
        if (trimmed.length() == 0)
        {
            ParsedQuantity empty = new ParsedQuantity();
            lastAmount = empty.amount;
            return empty;
        }

        Token token;
        ArrayList<Token> tokens = new ArrayList<>();
        int i = 0;
        // Split into space-separated tokens and classify each one
        while (i < trimmed.length())
        {
            if (trimmed.charAt(i) != ' ')
            {
                token = new Token();
                token.start = i;
                // The do-while leaves end on the last non-space index, so substring(start, end +
                // 1) takes the whole run; only ' ' separates tokens, so tabs stay inside one.
                do
                {
                    token.end = i;
                    i++;
                }
                while (i < trimmed.length() && trimmed.charAt(i) != ' ');
                token.value = trimmed.substring(token.start, token.end + 1);

                boolean hasChars = false,hasInts = false;
                token.type = EntityType.Word;
                // Turns ".5" into "0.5" so it passes the leading-zero rule below as a Number, and
                // the prefixed value is what ends up in text or amount.
                if (token.value.length() >= 2 && token.value.charAt(0) == '.' && token.value.charAt(1) >= '0' && token.value.charAt(1) <= '9')
                {
                    token.value = "0" + token.value;
                }
                // Dots count as neither kind, so "1.5" is digits only; the loop stops early once
                // both kinds have been seen.
                for (int j = 0; j < token.value.length() && (!hasChars || !hasInts); j++)
                {
                    if (token.value.charAt(j) != '.')
                    {
                        if (token.value.charAt(j) >= '0' && token.value.charAt(j) <= '9')
                        {
                            hasInts = true;
                        }
                        else
                        {
                            hasChars = true;
                        }
                    }
                }
                if (hasChars && hasInts)
                {
                    // A mixed token is a CompoundUnit if it starts with 1-9 ("500g", "2l"), or
                    // with "0.<digit>" and has more than three characters ("0.5kg"); otherwise, as
                    // with "b12" or "0g", it is a CompoundWord.
                    boolean valid = token.value.charAt(0) == '0' ? token.value.length() > 3 && token.value.charAt(1) == '.' && token.value.charAt(2) >= '0' && token.value.charAt(2) <= '9' : token.value.charAt(0) >= '1' && token.value.charAt(0) <= '9';
                    token.type = valid ? EntityType.CompoundUnit : EntityType.CompoundWord;
                }
                else if (!hasChars && hasInts)
                {
                    // A leading zero is allowed only in the form "0." plus at least one more
                    // character: "0" and "07" stay Word, while "0.25" and "12" become Number; the
                    // number of dots is not checked.
                    boolean valid = !(token.value.charAt(0) == '0' && (token.value.length() < 3 || token.value.charAt(1) != '.'));
                    if (valid)
                    {
                        token.type = EntityType.Number;
                    }
                }
                else if (hasChars && !hasInts)
                {
                    // A letters-only token is a Unit only on an exact table match; anything else
                    // keeps the Word type.
                    boolean valid = false;
                    for (String unit : units) {
                        if (token.value.equals(unit)) {
                            valid = true;
                            break;
                        }
                    }
                    if (valid)
                    {
                        token.type = EntityType.Unit;
                    }
                }
                else
                {
                    // Only tokens consisting solely of dots, such as "..", get here.
                    token.type = EntityType.Invalid;
                }
                tokens.add(token);
            }
            i++;
        }

        int compoundUnits = 0;
        // This local count shadows the static units table for the rest of the method.
        int units = 0;
        int numbers = 0;
        for (Token t : tokens) {
            if (t.type == EntityType.CompoundUnit) {
                compoundUnits += 1;
            }

            if (t.type == EntityType.Unit) {
                units += 1;
            }

            if (t.type == EntityType.Number) {
                numbers += 1;
            }

        }
        ParsedQuantity pq = new ParsedQuantity();
        // Example: "milk 1l 2l" gives amount "2l" and text "milk 1l"; numbers and units are then
        // ignored for the amount.
        if (compoundUnits > 0)
        {
            // The last compound unit becomes the amount, everything else is text
            i = 0;
            for (Token t : tokens) {
                if (t.type == EntityType.CompoundUnit) {
                    i++;
                    if (i == compoundUnits) {
                        pq.amount = pq.amount + t.value;
                    } else {
                        if (pq.text.length() > 0) {
                            pq.text = pq.text + " ";
                        }

                        pq.text = pq.text + t.value;
                    }
                } else {
                    if (pq.text.length() > 0) {
                        pq.text = pq.text + " ";
                    }

                    pq.text = pq.text + t.value;
                }
            }
        }
        else
        {
            if (units > 0)
            {
                if (numbers != 0)
                {
                    boolean unitFound = false;
                    boolean numberFound = false;
                    Token unitToken = null;
                    Token numberToken = null;

                    // Search from the end for a unit preceded by a number
                    for (i = tokens.size() - 1; i >= 0; i--)
                    {
                        Token t = tokens.get(i);
                        if (t.type == EntityType.Unit)
                        {
                            if (!numberFound)
                            {
                                unitToken = t;
                            }
                            unitFound = true;
                        }
                        if (t.type == EntityType.Number && !numberFound && unitFound)
                        {
                            numberFound = true;
                            numberToken = t;
                        }
                        if (unitFound && numberFound)
                        {
                            break;
                        }
                    }
                    // Both are set only when some number comes before a unit; for "kg 2" this
                    // fails and the last-number branch below gives amount "2" and text "kg".
                    if (unitToken != null && numberToken != null)
                    {
                        for (Token t : tokens) {
                            // Token does not override equals, so this is an identity check: only
                            // these two exact tokens are dropped, not other tokens with the same
                            // value.
                            if (!t.equals(unitToken) && !t.equals(numberToken)) {
                                if (pq.text.length() > 0) {
                                    pq.text = pq.text + " ";
                                }

                                pq.text = pq.text + t.value;
                            }
                        }

                        pq.amount = numberToken.value + unitToken.value;
                        lastAmount = pq.amount;
                        ParsedQuantity.splitWords(pq);
                        return pq;
                    }
                }
                else
                {
                    // With units but no numbers, the whole trimmed input is the text and amount
                    // stays ""; neither branch below runs, because numbers is 0 and units is not.
                    pq.text = trimmed;
                }
            }
            // Also reached when units and numbers exist but no number precedes a unit; pq.text is
            // still empty then, because the unit branch writes text only when it succeeds.
            if (numbers > 0)
            {
                // The last number becomes the amount, everything else is text
                i = 0;
                for (Token t : tokens) {
                    if (t.type == EntityType.Number) {
                        i++;
                        if (i == numbers) {
                            pq.amount = pq.amount + t.value;
                        } else {
                            if (pq.text.length() > 0) {
                                pq.text = pq.text + " ";
                            }

                            pq.text = pq.text + t.value;
                        }
                    } else {
                        if (pq.text.length() > 0) {
                            pq.text = pq.text + " ";
                        }

                        pq.text = pq.text + t.value;
                    }
                }
            }
            else if (compoundUnits == 0 && units == 0 && numbers == 0)
            {
                // Only Word or Invalid tokens remain here, so the raw trimmed input is kept
                // without the ".5" normalisation.
                pq.text = trimmed;
            }
        }
        lastAmount = pq.amount;
        ParsedQuantity.splitWords(pq);
        return pq;


    }
}
