#!/usr/bin/env bash
# Maven alone builds the app: this puts each AAR's classes.jar where Maven looks for a jar, links the app's and
# the AARs' resources with Debian's aapt into target/app.ap_ and R classes, then runs mvn (by default: test).
set -euo pipefail
cd "$(dirname "$0")"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
until mvn -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt > "$tmp/log"; do
  missing=$(grep -o 'could not be resolved: [^:]*\(:[^:, ]*\)\{3\}\(, [^:]*\(:[^:, ]*\)\{3\}\)*' "$tmp/log" | sed 's/.*: //; s/, / /g') || { cat "$tmp/log"; exit 1; }
  # A pom outside the project, so that .mvn does not apply, fetches them as AARs.
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>
    $(for a in $missing; do IFS=: read -r g n _ v <<< "$a"; echo "<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done)
    </dependencies></project>" > "$tmp/pom.xml"
  (cd "$tmp" && mvn -B -q dependency:resolve)
  for a in $missing; do IFS=: read -r g n _ v <<< "$a"; d=~/.m2/repository/${g//.//}/$n/$v/$n-$v; unzip -p "$d.aar" classes.jar > "$d.jar"; done
done
rm -rf target/aar target/gen && mkdir -p target/aar target/gen target/classes
res=() packages=()
for jar in $(tr : ' ' < target/cp.txt); do
  d=target/aar/$(basename "${jar%.jar}")
  [ -f "${jar%.jar}.aar" ] && unzip -qo "${jar%.jar}.aar" 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# Debian's aapt (Android 10) reads neither <id name=".."/> nor android:lStar.
find target/aar -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"[^>]*/>|<item name="\1" type="id"/>|g' -e '/android:lStar/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -J target/gen -F target/app.ap_ \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d target/classes $(find target/gen -name '*.java')
mvn -B "${@:-test}"
