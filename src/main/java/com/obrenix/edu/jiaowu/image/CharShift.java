/*
 * Maps a string one character at a time: ASCII letters shift forward five places within their own
 * case, digits 1 to 9 follow a fixed substitution, and every other character, 0 included, is
 * copied unchanged.
 */
package com.obrenix.edu.jiaowu.image;

public final class CharShift {
    // Letters move five places forward with wrap-around, digits 1-9 are swapped by a fixed table.
    public static String shiftChars(String input) {
        // Each input character adds exactly one output character, so the result has the input's
        // length; a null input throws at input.length().
        String result = "";

        for(int i = 0; i < input.length(); ++i) {
            int code = input.charAt(i);
            if(code >= 97 && code <= 122) {
                code += 5;
                code = (char)code;
                if(code < 97) {
                    code += 26;
                    code = (char)code;
                }
                // Wraps past 'z': 'x' (120) becomes 125, and subtracting 26 gives 99, 'c'; 'a'
                // simply becomes 'f'.
                if(code > 122) {
                    code -= 26;
                    code = (char)code;
                }
            } else if(code >= 65 && code <= 90) {
                code += 5;
                code = (char)code;
                if(code < 65) {
                    code += 26;
                    code = (char)code;
                }
                // The same wrap for capitals: 'Y' (89) becomes 94, and subtracting 26 gives 68,
                // 'D'.
                if(code > 90) {
                    code -= 26;
                    code = (char)code;
                }
            } else if(code >= 49 && code <= 57) {
                switch(code) {
                case 49:
                    code = 52;
                    break;
                case 50:
                    code = 51;
                    break;
                case 51:
                    code = 54;
                    break;
                case 52:
                    code = 55;
                    break;
                case 53:
                    code = 49;
                    break;
                case 54:
                    code = 50;
                    break;
                case 55:
                    code = 57;
                    break;
                case 56:
                    code = 53;
                    break;
                case 57:
                    code = 56;
                    break;
                default:
                    break;
                }
            }

            result = result + (char)code;
        }

        return result;
    }

}
