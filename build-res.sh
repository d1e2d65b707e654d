#!/bin/bash
# Packs the resources with Debian's aapt: unpacks the AARs (classes into target/classes, res/ for
# aapt), pins the ids of the tree's own R.java files in a generated public.xml, and writes
# R.java for the manifest package, every library package and the project's packages that have no R.java into target/generated-sources/r.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
SRC=src/main/java
mkdir -p $T/classes $T/generated-sources/r $T/pinned $T/pinned-res/values
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); mkdir -p $T/aar/$n; unzip -qo $a -d $T/aar/$n
  [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes
  for j in $T/aar/$n/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
done
find $T/aar -path '*/res/values*/*.xml' -exec sed -i -E -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
find $T/aar -path '*/res/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +  # aapt v1 wants @+id for an id a layout names before it is declared (pictureselector)
find $T/aar -type d -regex '.*/res/[a-z-]*-v\(3[0-9]\)\(-.*\)?' -prune -exec rm -rf {} +

# The tree's R.java files: "type name id" for each field (styleable is skipped).
RJ=$(grep -rl --include=R.java '^public final class R' $SRC)
awk '/static final class/ { c=$0; sub(/.*class /,"",c); sub(/[ {].*/,"",c); next }
     c!="styleable" && match($0, /[A-Za-z0-9_]+ *= *[0-9]+;/) { s=substr($0,RSTART,RLENGTH); gsub(/[ ;]/,"",s); split(s,kv,"="); print c, kv[1], kv[2] }' $RJ | sort -u > $T/pinned/ids.txt
# Names that src/main/res defines, as "type name" (value names with dots keep them; R fields use _).
{ for f in src/main/res/*/*; do d=$(basename $(dirname $f)); t=${d%%-*}; [ $t = values ] || echo "$t $(basename ${f%%.*})"; done
  cat src/main/res/values*/*.xml | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|attr|integer|bool|array|string-array|integer-array|declare-styleable|item type="[a-z]+")[^>]* name="[^"]*"' |
    sed -E -e 's/<item type="([a-z]+)"/<\1/' -e 's/<(string|integer)-array/<array/' -e 's/^<([a-z-]+).* name="([^"]*)"/\1 \2/' | grep -v '^declare-styleable'
} | sort -u > $T/pinned/defined.txt
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '$1=="id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $2 }' $T/pinned/ids.txt | sort -u
  awk 'NR==FNR { k=$1" "$2; gsub(/\./,"_",k); real[k]=$2; if ($1=="id") real["id "$2]=$2; next }
       int($3/65536)%256 == 1 || $1 == "attr" { next }  # aapt v1 keeps type 0x01 for attr, so the anim and attr ids of the tree are not pinned
       { k=$1" "$2; if ($1=="id") real[k]=$2; if (k in real) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, real[k], $3 }' $T/pinned/defined.txt $T/pinned/ids.txt | sort -u
  echo '</resources>'; } > $T/pinned-res/values/public.xml

RES=""
for d in $(ls -d $T/aar/*/res | grep -v "/support-"); do [ -d "$d" ] && RES="$RES -S $d"; done
OWN=$(for f in $RJ; do sed -n 's/^package \(.*\);/\1/p' $f; done)
PKGS=$( (for m in $(ls $T/aar/*/AndroidManifest.xml | grep -v "/support-"); do grep -o 'package="[^"]*"' $m | cut -d'"' -f2; done; echo com.zenbefen.android.{mod_home,comp_webview,comp_geyan,comp_scan} | tr " " "\n") | sort -u | grep -vxF "$OWN" | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/pinned-res -S src/main/res $RES $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I $FW -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/app.ap_
