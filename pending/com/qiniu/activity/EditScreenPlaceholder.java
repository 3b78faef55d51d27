/*
 * Placeholder of the edit screen (issue 3) so that the recording screens compile before it is built: the
 * original file stays excluded until then, so the class is declared here under another file name.
 * When merging the edit screen: delete the folder pending/ and its source root in pom.xml.
 */
package com.qiniu.activity;

import android.app.Activity;

class QiniuVideoEditActivity extends Activity {
}
